/*
 * A RuntimeException subclass with an empty class body.
 */
package unnamed;

public class RowSilentError extends RuntimeException {
}
