package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Opens the reorder dialog and applies the chosen order to the board.
 * Given a target, it passes the name selected in the schedule view to the strip store's reorder,
 * then re-enables the document.
 */
public class ReorderStripsAction
  extends ToolbarAction {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(ReorderStripsAction.class);
    } catch (ReorderAbortException exception) {
    }
  }

  private BreakdownSheetView target = null;

  public ReorderStripsAction() {
    super("ReorderStripsTitle", null,
          "Stripboard/Reorder_Strips_L.gif");
    target = null;
  }

  public void setTarget(BreakdownSheetView t) {
    try {
      target = t;
    } catch (ReorderGuardException ignored) {
    }
  }

  public BreakdownSheetView getTarget() {
    return target;
  }

  @Override
  public void actionPerformed(
    ActionEvent event) {
    if (target != null) {
      // No exception is caught here, so failures reach the caller of actionPerformed.
      String meth = target.getCurrentStrip().getName();
      if (Utility.isEmpty(meth)) {
        AssignmentMapper reorder = SchedulerApp.getDocument().getStripBoards().getActiveBoard().getScheduledList();
        reorder.reorder(new String[] { meth });
        log.info("Strips reordered");
        SchedulerApp.setDocumentModified(true);
      }
      return;
    }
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
      AssignmentMapper board =
        (AssignmentMapper) status
        .getBoard();
      // Settings are captured before the reorder and passed to modifyBoard afterwards.
      BoardSnapshot
        settings =
        ScheduleTaskUtils
        .snapshotBoards();
      List tasks =
        board.reorder(dialog.
                getOrder());
      ScheduleTaskUtils.
      modifyBoard(status, settings);
      // The list returned by reorder becomes the new selection.
      status.getSelectionSource().
      setSelection(tasks);

      log.info("Strips reordered ");
    }
  }
}
