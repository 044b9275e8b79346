/*
 * Unchecked exception with no members, caught and ignored when refreshing the default format.
 */
package unnamed;

public class DefaultFormatListenerException extends RuntimeException {
}
