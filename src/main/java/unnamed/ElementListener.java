/*
 * Declares five callbacks, each taking a CalendarEvent, on top of the settings listener contract
 * it extends.
 */
package unnamed;

public interface ElementListener extends SettingsListener {

    public void handleAdded(CalendarEvent event);

    public void handleUpdated(CalendarEvent event);

    public void handleRemoved(CalendarEvent event);

    public void handleMoved(CalendarEvent event);

    public void handleSelected(CalendarEvent event);

}
