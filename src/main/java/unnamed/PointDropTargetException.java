package unnamed;

/**
 * Unchecked exception caught and ignored in DropIndicatorTracker.moveTo.
 */
public class PointDropTargetException extends RuntimeException {} // end of PointDropTargetException
