/*
 * Unchecked exception that StripCycleAction.actionPerformed catches, ending the step silently.
 */
package unnamed;

public class CycleAbortException extends RuntimeException {
}
