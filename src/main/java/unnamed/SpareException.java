package unnamed;

/**
 * Unchecked exception that carries no fields or message of its own.
 */
@SuppressWarnings("serial")
public class SpareException extends RuntimeException {}
