/*
 * Strip design action that moves the active design one step forward, wrapping from the last to the
 * first.
 */
package unnamed;

//##################################################################

public class NextStripDesignAction extends StripDesignCycleAction
{

///////////////////////////////////////////////////////////////

	public NextStripDesignAction()
	{
		// Title key only; no icon or description.
		super("UseNextStripDesignTitle", null, null, 1);
	}
	
///////////////////////////////////////////////////////////////
	
}
