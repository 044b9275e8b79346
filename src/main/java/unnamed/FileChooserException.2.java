package unnamed;

/**
 * Unchecked exception with no message or cause; only its type identifies it.
 */
public class FileChooserException extends RuntimeException {}
