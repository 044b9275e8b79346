package unnamed;

/**
 * Unchecked fault, so methods can throw it without declaring it.
 */
public class ComparisonException extends RuntimeException {
}
