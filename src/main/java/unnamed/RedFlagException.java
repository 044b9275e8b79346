package unnamed;

/**
 * Exception class for red flag manager
 * Unchecked, so the panel's try blocks need no throws clause.
 * Unchecked exception caught and ignored by RedFlag's setters and swapOrder.
 */
public class RedFlagException extends RuntimeException {
}
