package unnamed;

/**
 * Unchecked exception caught and discarded by SaveFileChooser's deferred file selection.
 */
public class FileChooserException extends RuntimeException {

}
