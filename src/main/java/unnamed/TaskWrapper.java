/*
 * A table cell value that wraps one StripView3; ScheduleTable registers a renderer for this class.
 */
package unnamed;

public class TaskWrapper implements PreferenceMarker {
	private StripView3 task;

	public TaskWrapper(StripView3 task) {
		this.task = task;
	}

	public StripView3 getItem() {
		return this.task;
	}
}
