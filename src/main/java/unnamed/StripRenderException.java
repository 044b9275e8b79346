package unnamed;

/**
 * Unchecked exception with only the implicit default constructor.
 */
public class StripRenderException extends RuntimeException {
}
