/*
 * Unchecked exception with no message or cause, caught by print view option code.
 */
package unnamed;

public class PrintOptionsException extends RuntimeException {
    public PrintOptionsException() {
    }
}
