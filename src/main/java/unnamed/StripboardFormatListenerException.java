/*
 * Unchecked exception with no members, caught when setting the selected stripboard.
 */
package unnamed;

public class StripboardFormatListenerException extends RuntimeException {
}
