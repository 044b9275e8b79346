package unnamed;

/**
 * Unchecked exception caught by EPTextField's guard blocks; it carries no message.
 * Unchecked. This field's methods catch it and return quietly.
 */
@SuppressWarnings("serial")
public class TextFieldGuardException extends RuntimeException {
}
