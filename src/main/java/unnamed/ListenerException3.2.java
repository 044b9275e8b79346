package unnamed;

/**
 * Unchecked runtime exception type declaring no members of its own.
 */
public class ListenerException3 extends RuntimeException {} // end of ListenerException3
