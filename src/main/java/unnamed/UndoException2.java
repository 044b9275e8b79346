/*
 * Unchecked exception type that UndoManager catches, returning false or null.
 */
package unnamed;

public class UndoException2 extends RuntimeException {
}
