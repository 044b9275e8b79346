/*
 * Swing action that makes the last sheet current on the breakdown sheet view. In day-number sort
 * mode the last sheet comes from the active strip board's scheduled list, walked from its end. In
 * any other mode the sheet list's own last sheet is used.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

public class SelectLastSheetAction extends AbstractAction {

	private BreakdownSheetView board = null;

	public SelectLastSheetAction() {
		board = null;
	}

	public void setBoard(BreakdownSheetView board) {
		try {
			this.board = board;
		} catch (SelectLastSheetException e) {
		}
	}

	public BreakdownSheetView getBoard() {
		return (board);
	}

	public Strip getLastSheet() {
		if (board == null) {
			return null;
		}
		Strip sheet = null;
		if (SchedulerApp.getDocument().getBreakdownSheets().getSortMode().equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)) {
			StripBoards stripboard = SchedulerApp.getDocument().getStripBoards();
			if (null != stripboard) {
				ArrayList list = stripboard.getActiveBoard().getScheduledList().collectNodes(false);
				// A list with one strip or none leaves sheet null, so the action does nothing.
				if (list.size() > 1) {
					// walk back from the end, skipping strips of type 1 or 4
					int count = list.size() - 1;
					// The walk starts at the end. For example, with four strips whose last two
					// have types 4 and 1, it reads index 3, then 2, and stops at index 1 with that
					// strip. If no strip qualifies, sheet ends as whatever was read last.
					do {
						StripView3 sview = (StripView3) list.get(count);
						if (null != sview) {
							sheet = sview.getStrip();
						}
						count--;
					} while ((null == sheet || 1 == sheet.getType() || 4 == sheet.getType()) && count >= 0);
				}
			}
		} else {
			sheet = SchedulerApp.getDocument().getBreakdownSheets().getLastSheet();
		}
		return sheet;
	}

	public boolean isLastSheetSelected() {
		try {
			if (board == null) {
				return true;
			}
			SheetList sheetList = SchedulerApp.getDocument().getBreakdownSheets();
			Strip currentSheet = board.getCurrentStrip();
			Strip lastSheet = getLastSheet();
			// The sheets are compared by reference, so this is true only when the board holds the
			// same object the lookup returns. Without a board it returns true.
			return (currentSheet == lastSheet);
		} catch (SelectLastSheetException e) {
			return false;
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		Strip sheet = getLastSheet();
		if (null != sheet) {
			board.setCurrentStrip(sheet);
		}
	}
}
