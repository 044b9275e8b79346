package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Opens the reorder dialog and applies the chosen order to the board.
 */
public class ReorderStripsAction
  extends ToolbarAction {
  private static Logger2.Log log;

  static {
    try {
      log = Logger2.getInstance()
        .getLogger(ReorderStripsAction.class);
    } catch (ReorderAbortException exception) {
    }
  }

  public ReorderStripsAction() {
    super("ReorderStripsTitle", null,
          "Stripboard/Reorder_Strips_L.gif");
  }

  @Override
  public void actionPerformed(
    ActionEvent event) {
    ActionContext status =
      getHost();
    ReorderStripsDialog
      dialog =
      new ReorderStripsDialog(
        ScheduleTaskUtils.
        findParentPanel(
          status.
          getComponent3()));
    dialog.setVisible(true);

    // Only result 0 applies the order; any other result leaves the board untouched.
    if (dialog.getResult() == 0) {
      TaskListBase board =
        (TaskListBase) status
        .getBoard();
      // Settings are captured before the reorder and passed to modifyBoard afterwards.
      BoardSnapshot
        settings =
        ScheduleTaskUtils
        .getCurrentSettings();
      List tasks =
        board.reorder(dialog.
                getOrder());
      ScheduleTaskUtils.
      modifyBoard(status, settings);
      // The list returned by reorder becomes the new selection.
      status.getSelectionModel().
      setSelection(tasks);

      log.info("Strips reordered ");
    }
  }
}
