package unnamed;

/**
 * Unchecked exception caught and discarded by SaveFileChooser's deferred file selection.
 * Unchecked exception with no message or cause; only its type identifies it.
 */
public class FileChooserException extends RuntimeException {

}
