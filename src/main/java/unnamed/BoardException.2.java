package unnamed;

/**
 * Unchecked exception that BoardPanel's listener, notify and accessor methods catch and ignore.
 */
public class BoardException extends RuntimeException {
}
