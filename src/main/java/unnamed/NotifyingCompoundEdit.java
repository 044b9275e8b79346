/*
 * Both loops walk the edits collected by CompoundEdit in the order they were added, for undo as
 * well as redo, and notify only those implementing UndoAware; the other edits are skipped.
 */
package unnamed;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * Compound edit that forwards undo/redo notifications to its contained edits.
 */
public class NotifyingCompoundEdit extends CompoundEdit implements UndoAware {

    @Override
    public void onUndo() {
        for (UndoableEdit edit : this.edits) {
            if (edit instanceof UndoAware) {
                ((UndoAware) edit).onUndo();
            }
        }
    }

    @Override
    public void onRedo() {
        for (UndoableEdit edit : this.edits) {
            if (edit instanceof UndoAware) {
                ((UndoAware) edit).onRedo();
            }
        }
    }


}
