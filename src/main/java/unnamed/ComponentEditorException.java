package unnamed;

/** 
 * Exception dialog class.
 */
public class ComponentEditorException extends RuntimeException {

    /**
     * Initialize a new instance of this class.
     */
    public ComponentEditorException() {
        // Carries no message. ComponentEditorFactory catches it and returns null in place of a
        // dialog.
        super();
    }
}
