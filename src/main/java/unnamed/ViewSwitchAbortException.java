/*
 * Unchecked exception that ViewSwitchAction.actionPerformed catches and ignores.
 */
package unnamed;

public class ViewSwitchAbortException extends RuntimeException {
}
