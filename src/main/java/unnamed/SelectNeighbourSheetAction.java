package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SelectNeighbourSheetAction extends AbstractAction {

	private BreakdownSheetView board =null;
	
	
	
	public SelectNeighbourSheetAction(){
		board = null;
	}
	
	public void setBoard(BreakdownSheetView board){
		try {
			this.board = board;
		} catch (SelectNeighbourSheetException e) {
			
		}
	}
	
	public BreakdownSheetView getBoard(){
		return(board);
	}
	
	public Strip getPrevSheet()
	{
		try {
			return findNeighbourSheet(false);
		} catch (SelectNeighbourSheetException e) {
			return null;
		}
	}
	
	public Strip getNextSheet()
	{
		try {
			return findNeighbourSheet(true);
		} catch (SelectNeighbourSheetException e) {
			return null;
		}
	}
	
	/**
	 * Looks at the sheet after the current one, or before it when nextSheet is false; only going to
	 * the next sheet calls board.fireAdd() when leaving a non-empty sheet. Returns null without a
	 * board, past the last (or first) sheet, or when day-number sorting meets an enabled strip.
	 */
	public Strip findNeighbourSheet(boolean nextSheet)
	{
		try {
			Strip result = null;
			if (board == null) {
				return result;
			}
			SheetList sheetList = SchedulerApp.getDocument().getBreakdownSheets();
			Strip currentSheet = board.getCurrentStrip();
			Strip nextCandidate = nextSheet ? sheetList.getNextSheet(currentSheet) : sheetList.getPreviousSheet(currentSheet);
			// Past the last sheet, fireAdd() is considered only when the navigator reports
			// neighbours.
			if(nextCandidate == null){
				if (!SchedulerApp.getDocument().getScheduleProp().isGotoNextSheetCreatesSheet()) {
					return (result);
				} else {
					if(nextSheet && !currentSheet.isEmpty()) {
						board.fireAdd();
					}
				}
			} else {
				if(SchedulerApp.getDocument().getBreakdownSheets().getSortMode().equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL) && BreakdownSheetView.isStripEnabled(nextCandidate)){
					if(nextSheet && !currentSheet.isEmpty()) {
						board.fireAdd();
						
					}
					nextCandidate = null;
				}
			}
			result = nextCandidate;
			return (result);
		} catch (SelectNeighbourSheetException e) {
			return null;
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		Strip sheet = getNextSheet();
		if(null != sheet)
			board.setCurrentStrip(sheet);
	}

}
