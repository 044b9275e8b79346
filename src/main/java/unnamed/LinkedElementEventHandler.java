package unnamed;

/**
 * Reloads the categories of the element linking frame when an item of the schedule changes.
 */
public class LinkedElementEventHandler implements ScheduleListener {
	private ElementLinkingFrame presenter = null;
	
	public LinkedElementEventHandler(ElementLinkingFrame frame) {
		super();
		this.presenter = frame;
	}
	
	/*Implement ScheduleListener to catch item changed events*/	
	@Override
	public void onItemAdded(ScheduleItem item) {
	}
	
	@Override
	public void onItemRemoved(ScheduleItem item) {
	}

	/*This is the routine that gets called when a change has been made to an item in the project.*/
	@Override
	public void onItemChanged(ScheduleItem item) {
		// Categories reload before linked categories; a LinkedElementException from either ends
		// both reloads silently.
		try {
			presenter.reloadCategories();
			presenter.reloadLinkedCategories();
		} catch (LinkedElementException e) {
			// ignored
		}
	}
}
