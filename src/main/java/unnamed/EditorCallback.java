package unnamed;

/**
 * Also a SettingsListener, so implementers provide those callbacks as well as these five element
 * events.
 */
public interface EditorCallback extends SettingsListener
{
	/**
	 * Called when a new element is added to the element store.
	 *
	 * @param 	   edit Event carrying the added element
	 */
	 void onElementCreated(StripEdit  edit);
	
	/**
	 * Called when an element has been edited.
	 *
	 * @param 	   edit Event carrying the edited element
	 */
	 void onElementChanged(StripEdit  edit);
	
	/**
	 * Called when an element is removed from the element store.
	 *
	 * @param 	   edit Event carrying the removed element
	 */
	 void onElementDeleted(StripEdit edit);
	
	/**
	 * Called when a category's type is set; the event carries the type as its kind.
	 *
	 * @param 	   edit Event carrying the category's type
	 */
	 void onCategoryTypeChanged(StripEdit edit);
	
	/**
	 * Called when elements are moved or renumbered in the Elements window.
	 *
	 * @param 	   edit Event carrying the moved element, or none after renumbering
	 */
	 void onElementsReordered(StripEdit  edit);
}
