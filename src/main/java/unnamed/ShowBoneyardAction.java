/*
 * ViewSwitchAction that opens view id 115 with the unscheduled-strips icon, and logs at info level
 * on each construction.
 */
package unnamed;

public class ShowBoneyardAction extends ViewSwitchAction {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(ShowBoneyardAction.class);
    } catch (BoneyardAbortException exception) {
    }
  }

  public ShowBoneyardAction() {
    super("ShowBoneyardTitle", null,
      "Stripboard/"
      + "Show_Unscheduled_L.gif",
      115);

    log.info("Showing boneyard");
  }
}
