/*
 * Calendar action that hands StripCycleAction an offset of 1 to step forward.
 */
package unnamed;

//##################################################################

public class NextCalendarAction extends StripCycleAction
{

///////////////////////////////////////////////////////////////

	public NextCalendarAction()
	{
		// Title key as name, with no icon or description.
		super("UseNextCalendarTitle", null, null, 1);
	}
	
///////////////////////////////////////////////////////////////
	
}
