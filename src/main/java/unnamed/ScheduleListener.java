package unnamed;

/**
 * Adds item-level callbacks for additions, removals and changes to those of SettingsListener.
 */
public interface ScheduleListener extends SettingsListener {
	public void onItemAdded(ChangeEvent2 e);
	public void onItemRemoved(ChangeEvent2 e);
	public void onItemChanged(ChangeEvent2 e);
}
