package unnamed;

/**
 * Unchecked exception for area handling, with no state of its own.
 */
public class StripAreaException extends RuntimeException {
  
  
}
