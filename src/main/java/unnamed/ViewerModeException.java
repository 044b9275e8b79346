/*
 * Unchecked exception with no members; several ValueConverter methods catch it and return null.
 */
package unnamed;

public class ViewerModeException extends RuntimeException {
}
