package unnamed;

/**
 * AbortException for sorting callbacks.
 * 
 */
public class SortAbortException extends RuntimeException {
    /**
     * Carries no message. SortComparator catches it and treats the pair as equal.
     */
    public SortAbortException() {
        super();
    }
}
