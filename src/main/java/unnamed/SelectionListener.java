package unnamed;

/**
 * Callback receiving the CalendarModel whose selection changed.
 * Listens for changes to a selection model.
 * A listener implements the callback of the source it is registered with.
 */
public interface SelectionListener {
	default void selectionChanged(CalendarModel model) {
	}

	/**
	 * Sent when an item is selected or deselected.
	 *
	 * @param   event Selection state of an item
	 */	
	default void    onSelectionChanged(SelectionEvent  event) {
	}
}
