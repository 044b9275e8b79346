package unnamed;

/**
 * Unchecked exception caught and ignored inside DropIndicatorPanel.
 */
public class DropIndicatorException extends RuntimeException {} // end of DropIndicatorException
