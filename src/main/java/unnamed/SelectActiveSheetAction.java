/*
 * Swing action that makes the sheet list's first sheet the board's current strip. It changes
 * nothing when no board is set or when there is no first sheet.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SelectActiveSheetAction extends AbstractAction {

	private BreakdownSheetView board = null;

	public SelectActiveSheetAction() {
		board = null;
	}

	public void setBoard(BreakdownSheetView board) {
		try {
			this.board = board;
		} catch (SelectActiveSheetException e) {

		}
	}

	public BreakdownSheetView getBoard() {
		return (board);
	}

	public Strip getFirstSheet() {
		try {
			// The board is needed for the later setCurrentStrip call, so without one the lookup is
			// skipped and null is returned.
			if (board == null) {
				return null;
			}
			return SchedulerApp.getDocument().getBreakdownSheets().getFirstSheet();
		} catch (SelectActiveSheetException e) {
			return null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		Strip sheet = getFirstSheet();
		if (null != sheet) {
			board.setCurrentStrip(sheet);
		}
	}
}
