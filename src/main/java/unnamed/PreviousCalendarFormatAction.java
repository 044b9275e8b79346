/*
 * Action that moves the default calendar format one step back, wrapping from the first format to
 * the last.
 */
package unnamed;

//##################################################################

public class PreviousCalendarFormatAction extends CalendarFormatCycleAction
{

///////////////////////////////////////////////////////////////

	public PreviousCalendarFormatAction()
	{
		// Title key as name; no icon or description.
		super("UsePreviousCalendarFormatTitle", null, null, -1);
	}
	
///////////////////////////////////////////////////////////////
	
}
