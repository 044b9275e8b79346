/*
 * Unchecked exception with no members of its own; ShiftTabKeyAction.moveBackward catches it and
 * returns null.
 */
package unnamed;

public class ShiftTabGuardException extends RuntimeException {
}
