/*
 * Unchecked exception with no members of its own; KeyFocusComboBox methods catch it and return
 * early or null.
 */
package unnamed;

public class GuardedListenerException extends RuntimeException {
}
