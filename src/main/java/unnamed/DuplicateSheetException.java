package unnamed;

/**
 * This class represents an exception occurred in a
 * <code>DuplicateSheetAction</code> class.
 */
public class DuplicateSheetException extends RuntimeException {

}
