/*
 * Toolbar command that removes the host board's tasks picked by StateFilter.FIRST, which its
 * messages call day breaks. With none found it passes a message id to the warning log; otherwise,
 * once confirmed, it snapshots the boards, removes the tasks and hands the snapshot to
 * modifyBoard.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

public class DeleteDayBreaksAction extends ToolbarAction {
	private static LogService.Log LOG;

	static {
		try {
			LOG = LogService.getInstance()
			 .getLogger(DeleteDayBreaksAction.class);
		} catch (ResourceException2 ignored)
		{}
	}

	public DeleteDayBreaksAction() {
		super("DeleteDayBreaksTitle", null, "Stripboard/Delete_All_Daybreaks_L.gif");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ActionContext context
		 = this.getHost();
		List dayBreaks
		 = ScheduleTaskUtils.selectTasks(context.getBoard(), StateFilter.FIRST);

		if (dayBreaks.size() == 0)
			this.showErrorMessage("DeleteAllDayBreaksNoActionMessage");
		else if (this.confirm("DeleteAllDayBreaksConfirmationMessage",
		 "DeleteAllDayBreaksConfirmationTitle")) {
			// Taken before removeTasks runs, so it reflects the boards as they were before
			// deletion.
			BoardSnapshot snapshot
			 = ScheduleTaskUtils.snapshotBoards();
			ScheduleTaskUtils.removeTasks(context, dayBreaks);
			ScheduleTaskUtils.modifyBoard(context, snapshot);
			DeleteDayBreaksAction.LOG.info(" Daybreak deleted");
		}
	}
}
