package unnamed;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Single digit text field accepting values from 0 to 7.
 *
 */
public class DigitFractionField extends EditableTextField
{

// ---- Public Methods ----------
	@Override
	public void copyFromStrip()
	{
		try
		{
			if( super.target == null )
				return;
			super.setText(super.target.getCurrentStrip().getEighthsText());
			setCaretPosition(0);

		}
		catch( Exception exptn )
		{
			Tracer.trace("Error in copying Pages Fraction data from strip");
                   
		}
	}

	/**
	 * The previous value is read with getEighthsText and the new text written with setEighthsText.
	 */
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
			String prev = strip.getEighthsText() ;
			strip.setEighthsText(getText());
			// commitChange runs on every call; the undo record only when the text differs.
			commitChange(ReportColumns.PAGES_OCTAL_LABEL,prev);
			if ( prev.equals( getText() ) == false )
				UndoManager.pushUndo( new EditRecord( strip.getKey(), "",
				    ReportColumns.PAGES_OCTAL_LABEL, prev ));
			
			super.target.clearStatus(); 
			ScheduleTasks.notifyManagerHidden( 53 );				
			
		}
		catch( Exception exptn )
		{
			Tracer.trace("Error in copying Fraction data to strip");     
		}
		
	}



	
// ---- Variables -----------

	/** Document model limiting input to the allowed range */
	public RangeDocument document = null;
	
	private int minValue = 0;
	/**
	 * One digit, 0 through 7.
	 */
	private int maxValue = 7;
	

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
		
		catch(DigitFractionException e)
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
			// Sized to one column and given no fixed bounds.
			setColumns(1);
		}
		catch(DigitFractionException e)
		{
	
		}
	}
	
// ---- Public Constructors --------

	/**
	 * Constructor method defined for DigitFractionField class.
	 */
	public DigitFractionField()
	{
		
		init();
	}

}
