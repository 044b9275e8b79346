package unnamed;

/**
 * AbortException for key event callbacks.
 * 
 */
public class KeyAbortException extends RuntimeException {
    /**
     * Carries no message. KeyShortcutHandler catches it to end a key callback.
     */
    public KeyAbortException() {
        super();
    }
}
