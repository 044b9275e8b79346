/*
 * Unchecked exception with no members of its own; MessagePanel methods catch it and return
 * quietly.
 */
package unnamed;

public class MessagePanelGuardException extends RuntimeException {
}
