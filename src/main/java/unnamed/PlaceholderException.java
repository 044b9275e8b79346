/*
 * Unchecked exception caught by the placeholder code to return null.
 */
package unnamed;

public class PlaceholderException extends RuntimeException {}
