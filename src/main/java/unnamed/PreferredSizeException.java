/*
 * Unchecked exception; IconButton.getPreferredSize catches it and returns null.
 */
package unnamed;

public class PreferredSizeException extends RuntimeException { }
