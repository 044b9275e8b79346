package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * Text field editing the hours part of a strip's time estimate.
 *
 */
public class TimeFractionField extends EditableTextField
{

// ---- Public Methods ----------
	@Override
	public void copyFromStrip()
	{
		try
		{
			if( super.target == null )
				return;
			super.setText(super.target.getCurrentStrip().getHours());
			setCaretPosition(0);

		}
		catch( Exception exptn )
		{
			Tracer.trace("Error in copying Pages Fraction data from strip");
                   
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
			// An undo record is pushed only when the hours text changed. commitChange runs on
			// every call.
			String prev = strip.getHours() ;
			strip.setHours(getText());
			if ( prev.equals( getText() ) == false )
				UndoManager.pushUndo( new EditRecord( strip.getKey(), "",
				     EditRecord.EST_TIME_B,prev)); 
			commitChange(ReportColumns.ESTIMATE_TIME_LABEL,prev);
			super.target.clearStatus(); 
			ScheduleTasks.notifyManagerHidden( 53 );
		}
		catch( Exception exptn )
		{
			Tracer.trace("Error in copying Fraction data to strip");
            
		}
		
	}



	/**
	 * Empty or unparsable text counts as 0 and clears the field. copyToStrip runs in every case,
	 * including after clearing.
	 */
	@Override
	public void focusLost( FocusEvent fe )
	{
		String s = getText().trim();

		
		int newValue =0;

		try
		{
			
			// For example "  7 " trims to "7" and parses to 7. "abc" is traced and stays 0.
			if(s.trim().length()>0)
				newValue = Integer.parseInt(s.trim());
		}
		catch( NumberFormatException nfe )
		{
		
			Tracer.trace("Error in converting time data!.");
		}

		Strip strip;
		
		if( newValue == 0 )
		{
			setText("");
		}
		else 
		{
			
			strip = getValue();
			if( strip != null )
			{
			String units = strip.getUnits();
			
			String tFormat = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
					
			// Fill in empty units so the strip keeps a complete time value
			if( units.length() <= 0 )
			{
				if( tFormat.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ) )
					strip.setUnits("00");
				else
					strip.setUnits("0");
		
			}
			}
			
			
		}
		copyToStrip();
		
	
	
	}


// ---- Variables -----------

	/** Document model limiting input to the allowed range */
	public RangeDocument document = null;
	
	private int minValue = 0;
	/**
	 * Hours accepted from 0 to 99.
	 */
	private int maxValue = 99;
	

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
		
		catch(TimeFractionException e)
		{
	       
		}
		
	}

	
	/**
	 * This method is called from Constructor,used for setting properties for TimeFraction Field
	 *
	 */
	private final void init()
	{
		try
		{
			setup();
			setHighlighter( new BasicTextUI.BasicHighlighter() );
			Rectangle bounds = new Rectangle(480, 109, 40, 20);
			setBounds( bounds );
		}
		catch(TimeFractionException e)
		{
		}
	}
	
// ---- Public Constructors --------

	/**
	 * Constructor method defined for TimeFractionField class.
	 */
	public TimeFractionField()
	{
		init();
	}

}
