package unnamed;

/**
 * Unchecked exception that RefCountedDialog catches and ignores.
 */
public class DialogFailureException extends RuntimeException {
}
