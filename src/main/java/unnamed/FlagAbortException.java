package unnamed;

/**
 * AbortException for basic flag methods.
 * 
 */
public class FlagAbortException extends RuntimeException {
    /**
     * Carries no message. StateFlags catches it, reading false and ignoring sets.
     */
    public FlagAbortException() {
        super();
    }
}
