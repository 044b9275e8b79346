package unnamed;

/**
 * Listener for the scheduler events that SchedulerEvent dispatches by type: TYPE_ENTRY_ADDED to
 * onEntryAdded, TYPE_ENTRY_REMOVED to onEntryRemoved and TYPE_ENTRY_UPDATED to onEntryUpdated.
 */
public interface ActivationListener extends SettingsListener {

    void onEntryAdded(SchedulerEvent event);

    void onEntryRemoved(SchedulerEvent event);

    void onEntryUpdated(SchedulerEvent event);
}
