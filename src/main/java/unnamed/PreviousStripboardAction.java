/*
 * Stripboard action that makes the previous board active, wrapping from the first board to the
 * last.
 */
package unnamed;

//##################################################################

public class PreviousStripboardAction extends StripboardCycleAction
{

///////////////////////////////////////////////////////////////

	public PreviousStripboardAction()
	{
		// Title key only; no icon or description.
		super("UsePreviousStripboardTitle", null, null, -1);
	}
	
///////////////////////////////////////////////////////////////
	
}
