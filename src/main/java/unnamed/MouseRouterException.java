/*
 * Unchecked exception with no members; the mouse router catches and discards it.
 */
package unnamed;

public class MouseRouterException  extends RuntimeException {
}
