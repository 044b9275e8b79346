/*
 * Callbacks for schedule items being added, removed or changed, added to the settings callbacks
 * this interface inherits.
 */
package unnamed;

public interface ScheduleListener extends SettingsListener {
	public void onItemAdded(ScheduleItem e);
	public void onItemRemoved(ScheduleItem e);
	public void onItemChanged(ScheduleItem e);
}
