package unnamed;

/**
 * Listens for changes to a selection model.
 */
public interface SelectionListener
{
	/**
	 * Sent when an item is selected or deselected.
	 *
	 * @param   event Selection state of an item
	 */	
	void    onSelectionChanged(SelectionEvent  event);
}
