/*
 * Unchecked exception type, caught and ignored in ArrowAction.actionPerformed.
 */
package unnamed;

public class ActionFault2 extends RuntimeException {
}
