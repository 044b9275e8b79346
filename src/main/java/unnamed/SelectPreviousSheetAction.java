/*
 * Swing action that steps the breakdown sheet view back one sheet in the sheet list's current sort
 * order. In day-number sort mode, a previous strip for which BreakdownSheetView.isStripEnabled is
 * true is rejected, and the current sheet stays selected.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SelectPreviousSheetAction extends AbstractAction {
	
	private BreakdownSheetView board =null;
	
	
	
	public SelectPreviousSheetAction(){
		board = null;
	}
	
	public void setBoard(BreakdownSheetView board){
		try {
			this.board = board;
		} catch (ActionGuardException e) {
			
		}
	}
	
	public BreakdownSheetView getBoard(){
		return(board);
	}
	
	public Strip getPreviousSheet()
	{
		if (board == null) {
			return null;
		}
		Strip result = null;
		result = SchedulerApp.getDocument().getBreakdownSheets().getPreviousSheet(board.getCurrentStrip());
		// At the first sheet there is no previous one, and the action leaves the selection as it
		// is.
		if (result == null) {
			return null;
		}
		
		if(SchedulerApp.getDocument().getBreakdownSheets().getSortMode().equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL) && BreakdownSheetView.isStripEnabled(result)){
			result =null;
		}
		
		
		return(result);
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		Strip sheet =getPreviousSheet();
		if(null != sheet)
			board.setCurrentStrip(sheet);
		}

}
