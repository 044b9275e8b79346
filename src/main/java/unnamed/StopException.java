/*
 * Unchecked exception with no message; EditorAdapter's frame-closing and frame-closed handlers
 * catch and ignore it.
 */
package unnamed;

public class StopException extends RuntimeException {
    public StopException() {
        super();
    }
}
