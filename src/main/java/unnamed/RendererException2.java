package unnamed;

/**
 * Unchecked runtime exception type declaring no members of its own.
 */
public class RendererException2 extends RuntimeException {} // end of RendererException2
