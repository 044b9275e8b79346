package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undo step for a change to the stripboards. It holds copies of the boards from before the change;
 * undo and redo each put the held boards back into the document and keep the ones they replace.
 */
public class BoardSnapshotEdit extends AbstractUndoableEdit {
	private BoardSnapshot saved;

	public BoardSnapshotEdit(BoardSnapshot before) {
		this.saved = before;
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		swapBoards();
	}

	@Override
	public void redo() throws CannotRedoException {
		super.redo();
		swapBoards();
	}

	private final void swapBoards() {
		BoardSnapshot current = new BoardSnapshot();
		StripBoards boards = SchedulerApp.getDocument().getStripBoards();
		String active = boards.getActiveName();
		for (Stripboard board : saved.getBoards()) {
			boards.putBoard((Stripboard) board.clone());
		}
		saved = current;
		// The active board was replaced by its copy: activate the copy.
		boards.setActiveByName(active);
		ScheduleTaskUtils.postBoardModified(this, boards.getActiveBoard());
	}
}
