package unnamed;

/**
 * Unchecked exception caught and ignored throughout WindowPropertiesUtil.
 */
public class WindowException extends RuntimeException {} // end of WindowException
