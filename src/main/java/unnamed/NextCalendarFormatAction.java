/*
 * Action that moves the default calendar format one step forward, wrapping from the last format to
 * the first.
 */
package unnamed;

//##################################################################

public class NextCalendarFormatAction extends CalendarFormatCycleAction
{

///////////////////////////////////////////////////////////////

	public NextCalendarFormatAction()
	{
		// Title key as name; no icon or description.
		super("UseNextCalendarFormatTitle", null, null, 1);
	}
	
///////////////////////////////////////////////////////////////
	
}
