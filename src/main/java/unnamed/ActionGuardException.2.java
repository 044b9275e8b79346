package unnamed;

/**
 * Unchecked, so the action code can throw it without declaring it.
 */
public class ActionGuardException extends RuntimeException {
}
