/*
 * An unchecked exception type with no members of its own.
 */
package unnamed;

public class PaintAbort extends RuntimeException {
}
