package unnamed;

/**
 * Unchecked exception that SwingUtil's methods catch and ignore.
 */
public class SwingUtilException extends RuntimeException {
}
