package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * After confirmation, moves every scheduled strip from the board to its boneyard. When there are
 * none, it reports an error and changes nothing.
 */
public class MoveAllToUnscheduledAction
  extends ToolbarAction {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(MoveAllToUnscheduledAction.class);
    } catch (MoveAllAbortException exception) {
    }
  }

  public MoveAllToUnscheduledAction() {
    super("MoveAllToUnscheduledTitle", null,
          "Stripboard/"
          + "Delete_All_Daybreaks_L.gif");
  }

  @Override
  public void actionPerformed(
    ActionEvent event) {

    ActionContext status =
      getHost();
    List removable =
      ScheduleTaskUtils
      .selectTasks(
        status.getBoard(),
        StateFilter.SECOND);

    if (removable.size() == 0)
      showErrorMessage(
        "MoveAllToUnscheduledNoActionMessage");

    else
    if (confirm(
      "MoveAllToUnscheduledConfirmationMessage",
      "DeleteAllDayBreaksConfirmationTitle")) {
      // The snapshot is taken before the removal, so modifyBoard receives the settings as they
      // were beforehand.
      BoardSnapshot
        settings = ScheduleTaskUtils
        .snapshotBoards();
      ScheduleTaskUtils
        .removeTasks(status, removable);
      // The strips taken off the board go to the end of its boneyard.
      BoardType.BONEYARD.boardFor(status.getStripboard())
        .insertBefore(removable, null);
      ScheduleTaskUtils
        .modifyBoard(status, settings);

      log.debug("Moving to unscheduled");
    }
  }
}
