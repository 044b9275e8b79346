package unnamed;

/**
 * A component that the Edit menu's cut, copy, paste, delete and select all act on when it holds
 * the focus in the front window. EditActions asks it which commands apply and hands it the
 * command.
 */
public interface EditSupport {

    /**
     * A read-only target leaves the edit commands' states as they are, except copy and select
     * all. Targets are editable unless they say otherwise.
     */
    default boolean isEditable() {
        return true;
    }

    boolean canCutSelection();

    boolean canCopySelection();

    boolean canPasteSelection();

    boolean canDeleteSelection();

    boolean canUndoSelection();

    boolean canRedoSelection();

    boolean canSelectAll();

    void cutSelection();

    void copySelection();

    void pasteSelection();

    void deleteSelection();

    void redoSelection();

    void selectAll();
}
