/*
 * ViewSwitchAction that opens view id 117 with the red flag icon, and logs at debug level on each
 * construction.
 */
package unnamed;

public class ShowConflictsAction
  extends ViewSwitchAction {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(ShowConflictsAction.class);
    } catch (ConflictsAbortException exception) {
    }
  }

  public ShowConflictsAction() {
    super("ShowConflictsTitle", null,
          "RedFlag/"
          + "Red_Flag_Multiple_L.gif",
          117);

    log.debug("Showing conflicts");
  }
}
