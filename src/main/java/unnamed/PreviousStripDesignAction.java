/*
 * Strip design action that moves the active design one step back, wrapping from the first to the
 * last.
 */
package unnamed;

//##################################################################

public class PreviousStripDesignAction extends StripDesignCycleAction
{

///////////////////////////////////////////////////////////////

	public PreviousStripDesignAction()
	{
		// Title key only; no icon or description.
		super("UsePreviousStripDesignTitle", null, null, -1);
	}
	
///////////////////////////////////////////////////////////////
	
}
