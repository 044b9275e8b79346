package unnamed;

/**
 * AbortException for action callbacks.
 * 
 */
public class ActionAbortException extends RuntimeException {
    /**
     * Unchecked exception with no message, for aborting action callbacks.
     */
    public ActionAbortException() {
        super();
    }
}
