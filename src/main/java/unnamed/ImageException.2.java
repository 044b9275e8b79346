package unnamed;

/**
 * Unchecked exception caught by EmptyImage's methods, which then return null.
 */
public class ImageException extends RuntimeException {
}
