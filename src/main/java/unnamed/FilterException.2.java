package unnamed;

/**
 * Unique exception class for the <code>ClassFilter</code> class.
 */
public class FilterException extends RuntimeException {

}
