/*
 * Swing action that refreshes the element table of the breakdown sheet view passed to setBoard,
 * logs the step and marks the open document as modified. It does nothing until a board has been
 * set.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class HideEmptyCategoriesAction extends AbstractAction {

	private static final LogService.Log log = LogService.getInstance().getLogger(HideEmptyCategoriesAction.class);

	private BreakdownSheetView board = null;

	public HideEmptyCategoriesAction() {
		board = null;
	}

	public void setBoard(BreakdownSheetView board) {
		try {
			this.board = board;
		} catch (HideEmptyCategoriesException e) {

		}
	}

	public BreakdownSheetView getBoard() {
		return (board);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		try {
			// With no board set there is no table to refresh, so the action returns before
			// touching the document or its modified flag.
			if (board == null) {
				return;
			}
			board.getElementTable().refreshItems();
			log.info("Hiding empty categories in breakdown sheet");
			SchedulerApp.setDocumentModified(true);

		} catch (HideEmptyCategoriesException e) {

		}
	}
}
