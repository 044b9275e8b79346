package unnamed;

/**
 * Unchecked exception caught and discarded in SaveFileChooser's setters and extension handling.
 * Unchecked exception type for file filters; it adds no members.
 */
public class FileFilterException extends RuntimeException {

}
