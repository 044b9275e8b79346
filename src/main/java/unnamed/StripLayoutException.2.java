package unnamed;

/**
 * Unchecked exception that StripLayout's methods catch and discard.
 */
public class StripLayoutException extends RuntimeException {}
