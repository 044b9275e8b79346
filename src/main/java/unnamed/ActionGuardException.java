package unnamed;

/**
 * Unchecked exception; adds no message, fields or behaviour of its own.
 * Unchecked, so the action code can throw it without declaring it.
 */
public class ActionGuardException extends RuntimeException {
}
