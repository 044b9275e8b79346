package unnamed;

/** 
 * Exception dialog class.
 */
public class EditorCreationException extends RuntimeException {

    /**
     * Initialize a new instance of this class.
     */
    public EditorCreationException() {
        // Carries no message. FrameEditorFactory catches it and returns null in place of a dialog.
        super();
    }
}
