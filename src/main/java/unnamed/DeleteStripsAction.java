package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CompoundEdit;

/**
 * Deletes the selected strips of the board in front after confirmation; a breakdown strip takes
 * its breakdown sheet with it.
 */
public class DeleteStripsAction extends AbstractSelectionAction {

    private static final LogService.Log LOG =
        LogService.getInstance().getLogger(DeleteStripsAction.class);

    public DeleteStripsAction() {
        super("DeleteStripsTitle", null, "Edit/Edit_Delete_L.gif");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ActionContext host = getHost();
        List<StripView3> selection = ScheduleTaskUtils.getSortedTasks(host);
        if (selection.size() == 0) {
            showErrorMessage("DeleteStripsNoActionMessage");
        } else if (confirm("DeleteStripsConfirmationMessage", "DeleteStripsConfirmationTitle")) {
            BoardSnapshot snapshot = ScheduleTaskUtils.snapshotBoards();
            // The breakdown sheet window moves on to a sheet that stays.
            Strip shown = ScheduleTaskUtils.findAvailableSlot(selection);
            List<StripView3> sheets = new ArrayList<StripView3>();
            ScheduleTaskUtils.removeTasks(host, selection);
            for (StripView3 view : selection) {
                if (view.getSheetType() == 2) {
                    sheets.add(view);
                    SchedulerApp.getDocument().getBreakdownSheets().removeSheet(view.getStrip());
                    SchedulerApp.getDocument().getStripBoards().deleteStrip(view.getStrip());
                }
            }
            // One undo step brings back the boards, the deleted sheets and the sheet that was shown.
            CompoundEdit edit = new CompoundEdit();
            edit.addEdit(new SelectionUndoEdit(sheets, null, shown));
            ScheduleTaskUtils.setSelectedItem(shown);
            edit.addEdit(new BoardSnapshotEdit(snapshot));
            edit.end();
            ScheduleTaskUtils.postUndoableEdit(edit);
            ScheduleTaskUtils.notifyModified(host);
            LOG.info("Strips deleted");
        }
    }
}
