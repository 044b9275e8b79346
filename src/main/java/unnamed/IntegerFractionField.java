package unnamed;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Text field for a whole number from 0 to 999, read with getWholePagesText and written with
 * setWholePagesText.
 */
public class IntegerFractionField extends EditableTextField
{

	// ---- Public Methods ----------
	@Override
	public void copyFromStrip()
	{
		try
		{
			if( super.target == null )
				return;
			super.setText(super.target.getCurrentStrip().getWholePagesText());
			setCaretPosition(0);

		}
		catch( Exception exptn )
		{
			Tracer.trace("Error in copying Integer data from strip");
               
		}
	}


	@Override
	public void copyToStrip()
	{
		try
		{

			Strip strip = getValue();
			if( strip == null )
			{
				return;
			}
			String prevValue =  strip.getWholePagesText() ;
			strip.setWholePagesText(getText());
			// commitChange runs on every call. The undo record, keyed by SCRIPT_PAGES_LABEL, is
			// pushed only when the text differs.
			commitChange(ReportColumns.SCRIPT_PAGES_LABEL,prevValue);
			if ( prevValue.equals( getText() ) == false )
				UndoManager.pushUndo( new EditRecord( strip.getKey(), "",
				     ReportColumns.SCRIPT_PAGES_LABEL, prevValue ));
				     
			super.target.clearStatus(); 
			ScheduleTasks.notifyManagerHidden( 53 );
	      
		}
		catch( Exception exptn )
		{
			Tracer.trace("Error in copying Integer data to strip");
		}
	}	

	
// ---- Variables -----------

	/** RangeDocument used as Document Model*/
	public RangeDocument document = null;
	
	private int minValue = 0;
	/**
	 * At most three digits.
	 */
	private int maxValue = 999;
	

// ---- Private Methods ------------
	
	/**
	 * Initializes the RangeDocument with the minimum and maximum values
	 *
	 */
	private final void setup()
	{
		try
		{
			document = new RangeDocument();
			document.setRange(minValue, maxValue);
			super.setDocument( document );
		}
		
		catch(IntegerFractionException e)
		{
			
		}
		
	}

	
	/**
	 * This method is called from Constructor,used for setting properties for this field
	 *
	 */
	private final void init()
	{
		try
		{
			setup();
			setHighlighter( new BasicTextUI.BasicHighlighter() );
			/** set bounds to the Components*/
			Rectangle bounds = new Rectangle(348, 67, 40, 20);
			setBounds( bounds );
		}
		catch(IntegerFractionException e)
		{
			
		}
	}
	
// ---- Public Constructors --------

	/**
	 * Constructor for IntegerFractionField
	 */
	public IntegerFractionField()
	{
		init();
	}

}
