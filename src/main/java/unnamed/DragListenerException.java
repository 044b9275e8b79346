package unnamed;

/**
 * Unchecked exception caught and ignored inside AbstractDragListener.
 */
public class DragListenerException extends RuntimeException {} // end of DragListenerException
