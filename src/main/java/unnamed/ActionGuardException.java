package unnamed;

/**
 * Unchecked exception; adds no message, fields or behaviour of its own.
 */
public class ActionGuardException extends RuntimeException {
}
