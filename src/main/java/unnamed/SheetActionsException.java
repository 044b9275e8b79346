package unnamed;

/**
 * A runtime exception caught by <code>SheetActions</code>.
 */
public class SheetActionsException extends RuntimeException {

}
