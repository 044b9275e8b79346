/*
 * An unchecked exception with no members. RedoBreakdownAction catches and ignores it in its logger
 * setup and setTarget.
 */
package unnamed;

public class RedoGuardException extends RuntimeException {
}
