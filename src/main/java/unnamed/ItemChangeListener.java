/*
 * SettingsListener extended with callbacks for a CalendarEvent item being added, removed, changed
 * or moved.
 */
package unnamed;

public interface ItemChangeListener extends SettingsListener
{
	public void onItemAdded(CalendarEvent event);
	
	public void onItemRemoved(CalendarEvent event);
	
	public void onItemChanged(CalendarEvent event);
	
	public void onItemMoved(CalendarEvent event);
}
