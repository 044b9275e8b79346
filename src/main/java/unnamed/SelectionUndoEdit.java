package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Provides an undoable edit that records an item being added to a list, though records
 * enough information that it can be undone.
 */
public class SelectionUndoEdit extends AbstractUndoableEdit
{
	/**
	 * Holds the strips, not the views, copied at construction, so later changes to the caller's
	 * list do not change what undo re-adds.
	 */
	private List<Strip>  items = new ArrayList<Strip>();
	private Strip  	   before;
	private Strip  	    after;
	private Strip    	pending;
	/**
	 * Constructor
	 *
	 * @param  	 items The items that have been added, and we want to be able to undo.
	 * @param   before Item before being selected.
	 * @param    after Item after being selected.
	 */	
	public SelectionUndoEdit(List<StripView3> 	items,
							 Strip  				  before,
							 Strip  				   after)
	{
		for(StripView3 v : items)
		{
			this.items.add(v.getStrip());
		}		
		this.before  = before;
		this.after   = after;
		// Store the old selected item
		this.pending = ScheduleTaskUtils.getSelectedItem();
	}
	
	/**
	 * Undo the action(s)
	 *
	 * @throws    CannotUndoException if all necessary information is not available
	 */
	public void undo() throws CannotUndoException
    {
	try{
		// The superclass throws CannotUndoException here when undo is not allowed, before any
		// sheet is touched.
		super.undo();
		SheetList  list = SchedulerApp.getDocument().getBreakdownSheets();
		// If previous item exists then remove
		if(before	!= null)
			list.removeSheet(before);
		// Add and removed back to the list those sheets that were deleted.
		for(Strip strip : items)
			list.addSheet(strip);
		// Swap the previous selection
		swapPending();
	}catch(UndoGuardException e){
	}
    }
    
	/**
	 * Regenerate the actions
	 *
	 * @throws    CannotRedoException if all necessary information is not available
	 */
	public void redo() throws CannotRedoException
    {
	try{
		// The superclass throws CannotRedoException here when redo is not allowed, before any
		// sheet is touched.
		super.redo();
		SheetList  list = SchedulerApp.getDocument().getBreakdownSheets();
		// Remove sheets being replaced by the selection
		for(Strip strip : items)
			list.removeSheet(strip);
		// Add back the previous item
		if(before	!= null)
			list.addSheet(before);
		// Swap the previous selection
		swapPending();
	}catch(UndoGuardException e){
	}
    }

    /** 
	 * Swap the pending and after sheets.
	 */
    private final void swapPending()
    {try{
    	// Apply the selection and swap the undo sheet
		ScheduleTaskUtils.setSelectedItem(pending);
		// Swapping makes calls alternate. The first call applies the selection captured at
		// construction, the next applies after, and so on.
		Strip temp =pending;
		pending	 =after;
		after	 =temp;
	}catch(UndoGuardException e){
	}}
}
