/*
 * Unchecked exception carrying no message or cause, so callers need not declare it.
 */
package unnamed;

public class GuardException extends RuntimeException {
    public GuardException() {
        super();
    }
}
