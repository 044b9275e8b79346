package unnamed;

/**
 * Unchecked exception with no state of its own; only its type matters.
 */
public class PropertyException extends RuntimeException
   {
   }// end PropertyException
