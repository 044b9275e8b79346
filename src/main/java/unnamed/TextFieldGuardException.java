package unnamed;

/**
 * Unchecked exception caught by EPTextField's guard blocks; it carries no message.
 */
@SuppressWarnings("serial")
public class TextFieldGuardException extends RuntimeException {
}
