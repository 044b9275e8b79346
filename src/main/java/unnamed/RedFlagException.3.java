package unnamed;

/**
 * Unchecked exception caught and ignored by RedFlag's setters and swapOrder.
 */
public class RedFlagException extends RuntimeException {
}
