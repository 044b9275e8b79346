/*
 * Sets the host's selection to the board's strips that pass the host's strip filter, then logs
 * that all strips were selected.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class SelectAllStripsAction
  extends ToolbarAction {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(SelectAllStripsAction.class);
    } catch (SelectAllAbortException exception) {
    }
  }

  public SelectAllStripsAction() {
    super("SelectAllStripsTitle", null, null);
  }

  @Override
  public void actionPerformed(
    ActionEvent event) {
    try {
      ActionContext status =
        getHost();

      status.getSelectionSource().
      setSelection(
        ScheduleTaskUtils
        .filterTasks(
          status.getBoard().
          asList(),
          status.getStripFilter()));

      // Logged only when the filtering and the selection change finish without a
      // SelectAllAbortException.
      log.info("All strips selected");
    } catch (SelectAllAbortException exception) {
    }
  }
}
