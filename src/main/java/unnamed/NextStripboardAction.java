/*
 * Stripboard action that makes the next board active, wrapping from the last board to the first.
 */
package unnamed;

//##################################################################

public class NextStripboardAction extends StripboardCycleAction
{

///////////////////////////////////////////////////////////////

	public NextStripboardAction()
	{
		// Title key only; no icon or description.
		super("UseNextStripboardTitle", null, null, 1);
	}
	
///////////////////////////////////////////////////////////////
	
}
