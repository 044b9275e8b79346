package unnamed;

/**
 * Unchecked exception declaring only the default constructor; no message or cause.
 * Caught by EmptyImage's methods, which then return null.
 */
public class ImageException extends RuntimeException {
}
