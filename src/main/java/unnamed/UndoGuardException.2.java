/*
 * An unchecked exception with no members. UndoBreakdownAction catches and ignores it in its logger
 * setup and setTarget.
 */
package unnamed;

public class UndoGuardException extends RuntimeException {
}
