/*
 * Unchecked exception with no members of its own.
 */
package unnamed;

public class DragFailure extends RuntimeException {
}
