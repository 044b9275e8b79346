package unnamed;

/**
 * Unchecked exception with no members of its own.
 */
public class RangeException extends RuntimeException {
}
