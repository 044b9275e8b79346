package unnamed;

/**
 * Unchecked runtime exception type declaring no members of its own.
 */
public class PanelException extends RuntimeException {} // end of PanelException
