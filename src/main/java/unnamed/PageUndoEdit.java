package unnamed;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class PageUndoEdit extends NotifyingCompoundEdit
{
	private PageIndex  current;
	private PageIndex    saved;

	/**
	 * Constructor
	 *
	 * @param  	saved The pagination data that was previously shown.
	 */	
	public PageUndoEdit(PageIndex  saved)
	{
		this.saved= saved;
	}

	/**
	 * Records the current page context, then undoes the edit.
	 */
	@Override
	public void undo() throws CannotUndoException
	{try{
		// Taken before super.undo so exchangeResource can keep it as the next context to restore.
		current=ScheduleTaskUtils.newEditContext();
		super.undo();
	}catch(ExchangeGuardException e){
	}}
	
	@Override
	public void onUndo()
	{try{
		exchangeResource();
		super.onUndo();
	}catch(ExchangeGuardException e){
	}}

	/**
	 * Records the current page context, then redoes the edit.
	 */
	@Override
	public void redo() throws CannotRedoException
	{try{
		current=ScheduleTaskUtils.newEditContext();
		super.redo();
	}catch(ExchangeGuardException e){
	}}

	@Override
	public void onRedo()
	{try{
		exchangeResource();
		super.onRedo();
	}catch(ExchangeGuardException e){
	}}
	
	/**
	 * Applies a saved page context.
	 */
	private final void exchangeResource()
	{try{
		// Restores saved, then keeps the captured context as saved, so undo and redo swap back and
		// forth.
		StripView2.refreshViews(saved);
		saved 	= current;
		current = null;
	}catch(ExchangeGuardException e){
	}}
}
