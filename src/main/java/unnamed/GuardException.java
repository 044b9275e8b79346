package unnamed;

public class GuardException extends RuntimeException {
    /**
     * Unchecked, with no message or cause, so throwers need not declare it.
     */
    public GuardException() {
        super();
    }
}
