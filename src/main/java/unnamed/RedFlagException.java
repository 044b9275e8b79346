package unnamed;

/**
 * Exception class for red flag manager
 */
public class RedFlagException extends RuntimeException {
}
