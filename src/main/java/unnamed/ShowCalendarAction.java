/*
 * ViewSwitchAction that opens view id 116 with the calendar icon, and logs at info level on each
 * construction.
 */
package unnamed;

public class ShowCalendarAction
  extends ViewSwitchAction {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(ShowCalendarAction.class);
    } catch (CalendarAbortException exception) {
    }
  }

  public ShowCalendarAction() {
    super("ShowCalendarTitle", null,
          "Stripboard/"
          + "calendar-icon_24x24.gif",
          116);
    log.info("Showing calendar");
  }
}
