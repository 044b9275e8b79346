package unnamed;

public class EventRelay extends StripEvent {
  /** Dispatch kind that calls EventTarget.handle(). */
  public static final int KIND_ACTIVATE = 1;

  /** Creates a new EventRelay instance. */
  public EventRelay() {
    // StripEvent needs a source, so a new Object serves as one.
    super(new Object());
  }

  /** Invokes appropriate operation on a target component belonging to a list of settings listeners.  */
  public void dispatch(SettingsListener listener, int kind, StripEvent event) {
      try {
        // Listeners that are not EventTarget, and kinds other than KIND_ACTIVATE, are ignored.
        if (listener instanceof EventTarget) {
          EventTarget target = (EventTarget)listener;
          switch (kind) {
            case KIND_ACTIVATE:
            target.handle();
            break;
          }
        }
      }
      catch (EventDispatchException2 ex) { }
    }
}
