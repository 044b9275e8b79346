package unnamed;

/**
 * Unchecked exception with no message, cause or extra state.
 */
public class GeneralSilentError extends RuntimeException {
}
