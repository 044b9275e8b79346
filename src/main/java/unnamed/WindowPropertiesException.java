package unnamed;

/**
 * Unchecked exception caught and ignored inside WindowProperties setters.
 */
public class WindowPropertiesException extends RuntimeException {} // end of WindowPropertiesException
