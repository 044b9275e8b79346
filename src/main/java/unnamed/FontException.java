/*
 * Unchecked exception; FontUtility methods catch it and return null or false.
 */
package unnamed;

public class FontException extends RuntimeException {}
