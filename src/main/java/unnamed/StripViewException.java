package unnamed;

/**
 * This class represents an exception occurred in a
 * <code>StripView</code> class.
 */
public class StripViewException extends RuntimeException {

}
