package unnamed;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit that UndoHistory calls back after it is undone or redone. The callbacks do
 * nothing here; subclasses restore their view or board state in them.
 */
public abstract class BaseUndoEdit extends AbstractUndoableEdit implements UndoAware {

    @Override
    public void onUndo() {
    }

    @Override
    public void onRedo() {
    }
}
