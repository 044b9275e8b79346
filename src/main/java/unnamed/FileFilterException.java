package unnamed;

/**
 * Unchecked exception caught and discarded in SaveFileChooser's setters and extension handling.
 */
public class FileFilterException extends RuntimeException {

}
