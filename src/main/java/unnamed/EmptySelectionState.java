/*
 * Selection state that always reports no selection, so no view is ever selected.
 */
package unnamed;

public class EmptySelectionState extends SelectionState
{
	/**
	 * Constructor
	 */	
	public EmptySelectionState()
	{}
	
	@Override
	public boolean hasSelection()
	{
		return false;
	}

	@Override
	public boolean isSelected(StripView3 v)
	{
		return false;
	}

}
