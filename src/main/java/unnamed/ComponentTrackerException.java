package unnamed;

/**
 *  Component tracker exception
 */
 
 public class ComponentTrackerException extends RuntimeException {
}
