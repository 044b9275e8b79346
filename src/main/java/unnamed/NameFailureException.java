package unnamed;

/**
 * Unchecked exception that NameChange's methods catch and ignore.
 */
public class NameFailureException extends RuntimeException {
}
