package unnamed;

/**
 * Unchecked runtime exception type declaring no members of its own.
 */
public class LayoutException extends RuntimeException {} // end of LayoutException
