/*
 * Unchecked exception with no message or cause, built through the no-argument superclass
 * constructor.
 */
package unnamed;

public class PrintRuntimeException extends RuntimeException {
    public PrintRuntimeException() {
        super();
    }
}
