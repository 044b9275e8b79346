package unnamed;

/**
 * Unchecked exception with no fields; callers need not declare it.
 */
public class StaticTextException extends RuntimeException {
}
