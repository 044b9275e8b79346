/*
 * Text field for the units part of a strip's time estimate, whose allowed range depends on the
 * estimate time format: 0 to 59 with the colon separator, otherwise 0 to 9. copyFromStrip shows
 * the units, zero-padding a single digit under the colon format. copyToStrip writes the units
 * back, pushes an undo record when they differ and commits the change. focusLost fills in or pads
 * the text before the inherited focus handling runs.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicTextUI;

public class PageFractionField extends EditableTextField
{

// ---- Public Methods -------------
	@Override
	public void copyFromStrip()
	{
		try
		{
			if( super.target == null )
				return;
			
			String units = super.target.getCurrentStrip().getUnits();
			
			String tFormat = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
			
			if( tFormat.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ) == true )
			{
				// Example: units "5" are shown as "05" under the colon format; other formats show
				// "5" unchanged.
				if( units.length() == 1 )
					units = "0" + units;
			}
			
			
			super.setText(units);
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
			String prev = strip.getUnits() ;
			strip.setUnits(getText());
			
			// Undo is pushed only when the text differs, but commitChange runs every time with the
			// previous value.
			if ( prev.equals( getText() ) == false )
				UndoManager.pushUndo( new EditRecord( strip.getKey(), "",
				     EditRecord.EST_TIME_A, prev ));
			commitChange( ReportColumns.ESTIMATE_TIME_LABEL, prev);
			super.target.clearStatus(); 
			ScheduleTasks.notifyManagerHidden( 53 );
		}
		catch( Exception exptn )
		{
			Tracer.trace("Error in copying Fraction data to strip");
		}
	}

	// Pads a single digit with a leading zero when the colon time format is used
	@Override
	public void focusLost( FocusEvent fe )
	{   
		
		try 
		{
		  String editString= getText().trim();
		  String tFormat;
		  
		  Strip strip = getValue();
		  if( strip == null )
			return;
		  String lengthString = strip.getHours();
		      
		   
		  tFormat = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
		  if( tFormat.equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ) == true )
		  {
			  // Empty units with non-empty hours become "00" here, or "0" in the other format, so
			  // the time stays complete; a lone digit such as "7" becomes "07".
			  if(editString.length()<1 && lengthString.length()>0)
			  {
				  setText( "00" );
			  }
				
			  if( editString.length() == 1 )
				  super.setText( "0" + editString );
		  }
		  else
		  {
		      if(editString.length()<1 && lengthString.length()>0)
			  {
				  setText( "0" );
			  }
		  }
		  	  
		  // Called after the text has been adjusted.
		  super.focusLost(fe);
		 
		}
		catch( PageFractionException e )
		{
		}
		
	}
	
	public void setMaxLength(int len )
	{
		try
		{
			// Replaces only the upper bound of the existing document's range, keeping minValue as
			// the minimum; document must already have been created by setup.
			document.setRange(minValue, len);
			super.setDocument( document );
		}
		catch(PageFractionException e)
		{
		}
	}
	
	
// ---- Variables -----------
	public RangeDocument document = null;
	private int minValue = 0;
	private int maxLargeValue = 59;
	private int maxSmallValue = 9;

// ---- Private Methods ------------
	private final void setup()
	{

		document = new RangeDocument();
		// The format is read once, at construction; a later change of format does not alter this
		// range unless setMaxLength is called.
		if( SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat().equalsIgnoreCase( SchedulePropertiesPanel.colonSeparator ) == true )
			document.setRange(minValue, maxLargeValue);
		else
			document.setRange(minValue, maxSmallValue);

		super.setDocument( document );
	}

	
	private final void init()
	{
		try
		{
			setup();
			setHighlighter( new BasicTextUI.BasicHighlighter() );
			Rectangle bounds = new Rectangle(510, 109, 40, 20);
			setBounds( bounds );
		}
		catch(PageFractionException e)
		{
		}
	}
	
	
// ---- Public Constructors --------
	public PageFractionField()
	{
		init();
	}

}
