package unnamed;

/**
 * Callbacks that UndoHistory calls on an edit right after undoing or redoing it.
 */
public interface UndoAware {
    void onUndo();
    void onRedo();
}
