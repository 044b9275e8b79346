package unnamed;

/**
 * Listener for the scheduler events that SchedulerEvent dispatches by type: TYPE_FIRST to
 * addListener, TYPE_SECOND to removeListener and TYPE_THIRD to notifyListeners.
 */
public interface ActivationListener extends SettingsListener {

    void addListener(SchedulerEvent event);

    void removeListener(SchedulerEvent event);

    void notifyListeners(SchedulerEvent event);
}
