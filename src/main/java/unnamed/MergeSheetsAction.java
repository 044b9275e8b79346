/*
 * Swing action that merges the current breakdown sheet with another one chosen in a
 * MergeSheetsDialog. actionPerformed needs a board and more than one sheet, and then
 * showMergeDialog opens the dialog modally. When the dialog closes with result 0, mergeSheets
 * folds the second sheet into the first and deletes the second sheet's strip from the strip
 * boards. It then refreshes the board, resets the occurrence counts of the first sheet's cast
 * elements and flags the document modified.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;

public class MergeSheetsAction extends AbstractAction {

	private static final LogService.Log log = LogService.getInstance().getLogger(MergeSheetsAction.class);

	private BreakdownSheetView board = null;

	public MergeSheetsAction() {
		board = null;
	}

	public void setBoard(BreakdownSheetView board) {
		try {
			this.board = board;
		} catch (MergeSheetsException e) {

		}
	}

	public BreakdownSheetView getBoard() {
		return (board);
	}

	private final void mergeSheets(Strip sheet1, Strip sheet2) {
		SheetList sheetList = SchedulerApp.getDocument().getBreakdownSheets();
		try {
			// Equal keys mean the same sheet was picked twice, so nothing is merged or deleted.
			if (sheet1.getKey().equals(sheet2.getKey())) {
				return;
			} else {
				sheetList.mergeSheets(sheet1, sheet2);
				SchedulerApp.getDocument().getStripBoards().deleteStrip(sheet2);
				board.refreshView();
				board.refreshAll();
				// refresh every cast element of the merged sheet
				Iterator i = sheet1.cast.iterator();
				// Cast entries are used as element ids, and each element is looked up in the
				// document's element store.
				ElementStore elementStore = SchedulerApp.getDocument().getElements();
				while (i.hasNext()) {
					Element2 e = elementStore.getElementById((String) i.next());
					e.resetOccurrenceCount();
				}
				SchedulerApp.setDocumentModified(true);
			}
		} catch (Exception e) {
			Tracer.trace("Error in merging breakdown sheets!");
			log.error("Error in merging breakdown sheets!" + e);
		}
	}

	private final boolean hasMultipleBreakdownSheets() {
		try {
			// With one sheet or none there is nothing to merge with, so the user is told and the
			// action stops before any dialog is built.
			if (SchedulerApp.getDocument().getBreakdownSheets().getSheetView().size() <= 1) {
				AppLogger2.logInfo("There are no breakdown sheets to merge!", "Merge Sheets");
				return false;
			} else {
				return true;
			}
		} catch (MergeSheetsException e) {
			return false;
		}
	}

	public void showMergeDialog() {
		try {
			Strip currentSheet = board.getCurrentStrip();
			MergeSheetsDialog addSheetsDlg = new MergeSheetsDialog(board, currentSheet);
			// The dialog sets result 64 and disposes itself while it is being constructed when no
			// neighbour sheet qualifies, so it is not shown at all.
			if (addSheetsDlg.getResult() == 64) {
				return;
			}
			DisplayUtils.centerComponent(addSheetsDlg);
			addSheetsDlg.setVisible(true);
			// Only the dialog's OK handler sets 0, after its checks pass. Cancel sets 2.
			if (addSheetsDlg.getResult() == 0) {
				mergeSheets(currentSheet, addSheetsDlg.getSelectedSheet());
				ScheduleTasks.refreshManager(53);
			}
		} catch (Exception e) {
			Tracer.trace("Error in merging breakdown sheets!");
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		if (board == null) {
			return;
		}
		if (!hasMultipleBreakdownSheets()) {
			return;
		}
		showMergeDialog();
	}
}
