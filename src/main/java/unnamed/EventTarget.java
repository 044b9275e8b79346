package unnamed;

/**
 * EventTarget is a listener that is activated by an EventRelay.
 */
public interface EventTarget extends SettingsListener {
  /** Handle an event for an EventTarget. */
  public void handle();
}
