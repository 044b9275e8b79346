package unnamed;

/**
 * Unchecked exception type with only RuntimeException's inherited behavior.
 */
public class TextBorderException extends RuntimeException {
}
