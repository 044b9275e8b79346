/*
 * Unchecked exception with no message or cause; throwing methods need no throws clause.
 */
package unnamed;

public class PassException extends RuntimeException {
    public PassException() {
        super();
    }
}
