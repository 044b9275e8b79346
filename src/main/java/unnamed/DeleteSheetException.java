package unnamed;

/**
 * This class represents an exception occurred in a
 * <code>DeleteSheetAction</code> class.
 */
public class DeleteSheetException extends RuntimeException {

}
