package unnamed;

/**
 * Unchecked exception that StateFilter catches and ignores.
 * Unique exception class for the <code>ClassFilter</code> class.
 */
public class FilterException extends RuntimeException {
}
