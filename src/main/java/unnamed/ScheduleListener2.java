package unnamed;

/**
 * Callbacks for schedule open, close, rename and change events.
 */
public interface ScheduleListener2 extends SettingsListener {
  void scheduleOpened(ScheduleEvent scheduleEvent);

  void scheduleClosed(ScheduleEvent scheduleEvent);

  void scheduleRenamed(ScheduleEvent scheduleEvent);

  void scheduleChanged(ScheduleEvent scheduleEvent);
}
