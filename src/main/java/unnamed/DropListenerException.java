package unnamed;

/**
 * Unchecked exception caught and ignored inside AbstractDropListener.
 */
public class DropListenerException extends RuntimeException {} // end of DropListenerException
