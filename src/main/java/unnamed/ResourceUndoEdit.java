package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class ResourceUndoEdit extends NotifyingCompoundEdit
{
	private BoardSnapshot current;
	private BoardSnapshot  saved;

	/**
	 * Constructor
	 *
	 * @param  	saved The snapshot of the selected resource, to save.
	 */	
	public ResourceUndoEdit(BoardSnapshot  saved)
	{
		this.saved= saved;
	}

	/**
	 * Records the current board state, then undoes the edit.
	 */
	@Override
	public void undo() throws CannotUndoException
	{try{
		// Captured before super.undo so applyResource can keep it as the next snapshot to restore.
		current=currentResource();
		super.undo();
	}catch(ResourceGuardException e){
	}}

	@Override
	public void onUndo()
	{try{
		applyResource();
		super.onUndo();
	}catch(ResourceGuardException e){
	}}

	/**
	 * Records the current board state, then redoes the edit.
	 */
	@Override
	public void redo() throws CannotRedoException
	{try{
		current=currentResource();
		super.redo();
	}catch(ResourceGuardException e){
	}}

	@Override
	public void onRedo()
	{try{
		applyResource();
		super.onRedo();
	}catch(ResourceGuardException e){
	}}

	/**
	 * Gets a snapshot of the current board state.
	 *
	 * @return  Snapshot of the board.
	 */	
	private final BoardSnapshot currentResource()
	{try{
		StripBoards state = SchedulerApp.getDocument().getStripBoards();
		return state.snapshot();
	}catch(ResourceGuardException e){
		// Null here leaves the next applyResource with no state to hand over.
		return null;
	}}
	
	/**
	 * Applies a saved resource.
	 */
	private final void applyResource()
	{try{
		// After restoring saved, the state just replaced becomes saved, so undo and redo
		// alternate. Current stays null until captured again.
		StripView2.refreshBoards(saved);
		saved 	= current;
		current = null;
		ScheduleTaskUtils.announceBoardChange(this, SchedulerApp.getDocument().getStripBoards().getActiveBoard());
	}catch(ResourceGuardException e){
	}}
	
}
