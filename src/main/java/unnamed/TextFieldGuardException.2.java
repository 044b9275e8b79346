package unnamed;

/**
 * Unchecked. This field's methods catch it and return quietly.
 */
public class TextFieldGuardException extends RuntimeException {
}
