package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Activation listener that forwards each event's settings to
 * {@link #dispatch(int, ReportSettings)}.
 *
 */
public class SchedulerEventListener implements ActivationListener {

  /**
   * Listener classes must register with the listener manager.
   */
  public SchedulerEventListener register() {
    // Returns this so calls can be chained. Returns null if registration throws GenericException2.
    try {
      SchedulerApp.getComponentHelper().addListener(ActivationListener.class, this);
      return this;
    } catch (GenericException2 e) {
      return null;
    } // end try/catch
  } // end of register()

  /**
   * Listener classes must unregister with the listener manager when no longer
   * needed.
   */
  public SchedulerEventListener unregister() {
    try {
      SchedulerApp.getComponentHelper().removeListener(ActivationListener.class, this);
      return this;
    } catch (GenericException2 e) {
      return null;
    } // end try/catch
  } // end of unregister()

  @Override
  public void onEntryAdded(final SchedulerEvent event) {
    try {
      // Adding is sent as change type 1 with the entry.
      dispatch(1, event.getEntry());
    } catch (GenericException2 e) {
    }
  } // end of onEntryAdded(SchedulerEvent)

  @Override
  public void onEntryRemoved(final SchedulerEvent event) {
    try {
      // Removing is sent as change type 2 with the entry.
      dispatch(2, event.getEntry());
    } catch (GenericException2 e) {
    }
  } // end of onEntryRemoved(SchedulerEvent)

  @Override
  public void onEntryUpdated(final SchedulerEvent event) {
    try {
      // The old entry goes out as type 2 before the new one as type 1, in the same order as
      // a remove followed by an add.
      dispatch(2, event.getOldEntry());
      dispatch(1, event.getEntry());
    } catch (GenericException2 e) {
    }
  } // end of onEntryUpdated(SchedulerEvent)

  public void dispatch(final int changeType, final ReportSettings settings) {
    // Default implementation does nothing.
  }
} // end of SchedulerEventListener
