/*
 * Calendar action that hands StripCycleAction an offset of -1 to step back.
 */
package unnamed;

//##################################################################

public class PreviousCalendarAction extends StripCycleAction
{

///////////////////////////////////////////////////////////////

	public PreviousCalendarAction()
	{
		// Title key as name, with no icon or description.
		super("UsePreviousCalendarTitle", null, null, -1);
	}
	
///////////////////////////////////////////////////////////////
	
}
