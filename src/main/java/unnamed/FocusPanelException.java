package unnamed;

/**
 * Unique exception class for the <code>FocusPanel</code> class.
 */
public class FocusPanelException extends RuntimeException {

}
