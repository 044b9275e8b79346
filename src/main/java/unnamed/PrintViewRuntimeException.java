/*
 * Unchecked exception that SchedulePrintViewModel catches, ignoring it or returning defaults.
 */
package unnamed;

public class PrintViewRuntimeException extends RuntimeException {
}
