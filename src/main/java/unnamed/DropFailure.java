/*
 * Unchecked exception with no members of its own, caught by ListDragHandler's guarded blocks.
 */
package unnamed;

public class DropFailure extends RuntimeException {
}
