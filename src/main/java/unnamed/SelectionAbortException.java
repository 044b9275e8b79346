package unnamed;

/**
 * AbortException for selection callbacks.
 * 
 */
public class SelectionAbortException extends RuntimeException {
    /**
     * Carries no message. SelectionHandler catches it and skips the rest of the update.
     */
    public SelectionAbortException() {
        super();
    }
}
