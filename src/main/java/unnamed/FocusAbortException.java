package unnamed;

/**
 * AbortException for focus callbacks.
 * 
 */
public class FocusAbortException extends RuntimeException {
    /**
     * Carries no message. FocusRefreshHandler catches it and skips the refresh.
     */
    public FocusAbortException() {
        super();
    }
}
