package unnamed;

/**
 * Unique exception class for the <code>PositionedPopupMenu</code> class.
 */
public class PopupMenuException extends RuntimeException {

}
