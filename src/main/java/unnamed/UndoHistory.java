/*
 * Keeps undo and redo lists of Swing UndoableEdits, with the last element of each list as its top.
 * New edits go onto the undo list and clear the redo list; undo and redo move the top edit from
 * one list to the other. The constructor registers a listener with SchedulerApp's component helper
 * whose handle call discards both lists.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class UndoHistory {
    private static final LogService.Log log;
    
    static {
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(UndoHistory.class);
        } catch (UndoException e) {
            //Do nothing
        }
        log = logger;       
    }
    
    private EventTarget listener;
    private ArrayList<UndoableEdit> undoStack;
    private ArrayList<UndoableEdit> redoStack;
    
    public UndoHistory() {
        undoStack = new ArrayList<>();
        redoStack = new ArrayList<>();
        listener = new EventTarget() {

            @Override
            public void handle() {
                try {
                    discardAll();
                } catch (UndoException e) {
                    //Do nothing
                }
            }
        };
        SchedulerApp.getComponentHelper().addListener(EventTarget.class, listener);
        log.info("Undo action");
    }
    
    /**
     * A CompoundEdit is ended so it stops absorbing edits and can be undone. Adding clears the
     * redo list: with undo [A, B] and redo [C], adding D gives undo [A, B, D] and an empty redo
     * list after C.die(). Always returns true.
     */
    public boolean addEdit(UndoableEdit edit) {
        if (edit instanceof CompoundEdit) {
            ((CompoundEdit)edit).end();
        }
        undoStack.add(edit);
        dispose(redoStack);
        return true;
    }
    
    /**
     * Looks only at the top edit, so the result is false for an empty list or when the top edit
     * reports that it cannot be undone.
     */
    public boolean canUndo2() {
        boolean ret = false;
        try {
            int index = undoStack.size() - 1;
            ret = (index >= 0) && undoStack.get(index).canUndo();
            
        } catch (UndoException e) {
            //Do nothing
        }
        return ret;
    }
    
    public boolean canRedo2() {
        int index = redoStack.size() - 1;
        return (index >= 0) && redoStack.get(index).canRedo();
    }
    
    /**
     * Pops the top edit, undoes it, notifies it through UndoAware, then pushes it onto redo; undo
     * [A, B] becomes undo [A] and redo [B]. Does nothing when the list is empty.
     */
    public void undo() {
        int index = undoStack.size() - 1;
        if (index >= 0) {
            UndoableEdit edit = undoStack.remove(index);
            edit.undo();
            if (edit instanceof UndoAware) {
                ((UndoAware)edit).onUndo();
            }
            redoStack.add(edit);
        }
    }
    
    /**
     * Inverse of undo: redo [B] with undo [A] becomes undo [A, B] after onRedo.
     */
    public void redo() {
        int index = redoStack.size() - 1;
        if (index >= 0) {
            UndoableEdit edit = redoStack.remove(index);
            edit.redo();
            if (edit instanceof UndoAware) {
                ((UndoAware)edit).onRedo();
            }
            undoStack.add(edit);
        }
    }
    
    public void discardAll() {
        try {
            dispose(undoStack);
            dispose(redoStack);
            
        } catch (UndoException ex) {
            //Do nothing
        }
    }
    
    /**
     * Each edit is killed with die() before the list is emptied, so discarded edits can no longer
     * be undone or redone.
     */
    private void dispose(ArrayList<UndoableEdit> stack) {
        for (UndoableEdit edit : stack) {
            edit.die();
        }
        stack.clear();
    }
}
