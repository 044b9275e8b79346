/*
 * Dispatches change events to listeners registered per class, holding each listener only through a
 * WeakReference. All instances share the static maps and counter, so a listener added through one
 * notifier is reached by fireChange on any other, and suspend or disable affects them all.
 * fireChange does nothing while suspended or while the class is disabled; otherwise it makes two
 * passes over the class's list, EditMarker listeners first and then the rest. Listeners whose
 * referents have been collected are pruned during these passes.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ChangeEventNotifier {

  // List of listeners
  private static HashMap
    listenersByClass;
  /**
   * Keys are the disabled classes; only whether a key is present is checked, never its value.
   */
  private static HashMap
    disabledClasses;
  /**
   * Nesting depth of suspend calls; events are dropped while it is above zero.
   */
  private static int suspendCount;

  static {
    try {
      listenersByClass
        = new HashMap();
      disabledClasses = new HashMap();
      suspendCount = 0;
    } catch (
      ScheduleException2 exception) {
    }
  }

    /**
     * Creates a new <code>ChangeEventNotifier</code> instance.
     *
     */
    public ChangeEventNotifier() {
    }

    /**
     * addListener
     *
     * @param cls Class
     * @param listener SettingsListener
     */
    public void addListener( Class cls, SettingsListener listener ) {
      try {
        ArrayList listeners = (ArrayList)listenersByClass.get( cls );

        if ( null == listeners ) {
            listeners = new ArrayList();
            }
        if ( null != listeners ) {
            // Only a weak reference is kept, so a listener the caller does not hold strongly can
            // be collected and silently stops getting events. Adding the same listener twice makes
            // two entries and two deliveries per pass.
            listeners.add( new WeakReference( listener ) );
            // Storing the list again is what registers a newly created list for the class.
            listenersByClass.put( cls, listeners );
            }
        else {
            Tracer.trace(
              "ChangeEventNotify.addListener Error creating listener list." );
            }
      } catch ( ScheduleException2 exception ) {
      }
        }

    /**
     * removeListener
     *
     * @param cls Class
     * @param listener SettingsListener
     */
    public void removeListener( Class cls, SettingsListener listener ) {
      try {
        ArrayList listeners = (ArrayList)listenersByClass.get( cls );

        if ( null != listeners ) {
            for ( int i = 0; i < listeners.size(); i++ ) {
                // Matches by identity and removes only the first matching entry; entries whose
                // referents were collected never match.
                if ( ( (WeakReference)listeners.get( i ) ).get() == listener ) {
                    listeners.remove( i );
                    return;
                    }
                }
            }
      } catch ( ScheduleException2 exception ) {
      }
        }

    /**
     * fireChange
     *
     * @param cls Class
     * @param event StripEvent
     */
    public void fireChange(Class cls, int eventType, StripEvent event) {
      try {
        // Suppressed events are discarded, not queued, so nothing is delivered later on resume or
        // enable.
        if (suspendCount > 0) return;
        if (disabledClasses.containsKey(cls)) return;

        ArrayList listeners = (ArrayList)listenersByClass.get( cls );

        if ( null != listeners ) {
          // send to the markers first
          notifyListeners( listeners, eventType, event, true );
          // and then to the other listeners
          notifyListeners( listeners, eventType, event, false );
        }
      } catch ( ScheduleException2 exception ) {
      }
    }


  private final void notifyListeners( ArrayList listeners, int eventType, StripEvent event, boolean toMarkers ) {
    // i advances only past a live entry; removing a collected one shifts the next entry into slot
    // i, which is checked on the next loop.
    for ( int i = 0; i < listeners.size(); ) {
      SettingsListener listener =
        (SettingsListener)((WeakReference)listeners.get( i )).get();

      if (null != listener) {
        // Each pass sends to only one group. For a list [A, M, B] where only M is an EditMarker,
        // the first pass reaches M and the second reaches A and then B.
        if ( ( listener instanceof EditMarker ) == toMarkers ) {
          event.dispatch( listener, eventType, event );
        }
        i++;
      } else {
        // prune instances that have been gc'ed
        listeners.remove( i );
      }
    }
  }

    /**
     * suspend
     *
     */
    public void suspend() {
      try {
        suspendCount++;
      } catch ( ScheduleException2 exception ) {
      }
    }

    /**
     * resume
     *
     */
    public void resume() {
        // Extra resume calls cannot push the count below zero.
        if ( suspendCount > 0 ) {
            suspendCount--;
            }
        }

    /**
     * disable this change event for this class
     *
     * @param cls Class
     */
    public void disable(Class cls) {
      try {
        // Any value would do; fireChange and enable only use the key.
        disabledClasses.put(cls, new Boolean(false));
      } catch ( ScheduleException2 exception ) {
      }
    }

    /**
     * resume notification of these events for this class
     *
     * @param cls Class
     */
    public void enable(Class cls) {
      try {
        disabledClasses.remove(cls);
      } catch ( ScheduleException2 exception ) {
      }
    }

}
