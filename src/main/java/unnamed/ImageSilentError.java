package unnamed;

/**
 * Unchecked exception type with no message or fields.
 */
public class ImageSilentError extends RuntimeException {
}
