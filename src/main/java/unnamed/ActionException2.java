/*
 * Unchecked exception with no fields, which ManagerAction.actionPerformed catches and drops.
 */
package unnamed;

public class ActionException2 extends RuntimeException {
}
