package unnamed;

/**
 * Unchecked runtime exception type declaring no members of its own.
 */
public class ActionException extends RuntimeException {} // end of ActionException
