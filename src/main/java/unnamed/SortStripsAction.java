/*
 * Opens a SortStripsDialog over the host component's parent panel; if the dialog returns sort
 * keys, it applies them with the chosen strip scope to the host board and reports the board as
 * modified.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class SortStripsAction
  extends ToolbarAction {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(SortStripsAction.class);
    } catch (SortStripsAbortException exception) {
    }
  }

  public SortStripsAction() {
    super("SortStripsTitle", null,
          "Stripboard/Sort_L.gif");
  }

  @Override
  public void actionPerformed(
    ActionEvent event) {
    ActionContext status =
      getHost();
    SortStripsDialog
      dialog =
      new SortStripsDialog(
        ScheduleTaskUtils.
        findParentPanel(
          status.
          getComponent3()),
        Messages.translate(
          "SortStripsDialogTitle"));
    dialog.setVisible(true);
    ArrayList sortKeys =
      dialog.getSortKeys();

    // Null sort keys leave the board untouched, but the debug line below is logged in both cases.
    if (sortKeys != null) {
      AssignmentMapper board =
        (AssignmentMapper) status
        .getBoard();
      board.applySort(sortKeys,
                           dialog.
                           getStripScope());
      ScheduleTaskUtils.
      notifyModified(status);
    }

    log.debug(
      "Sort order being performed");
  }
}
