/*
 * Unchecked exception that InsertDayBreakAction's static initializer catches, leaving its logger
 * unset.
 */
package unnamed;

public class InsertDayBreakAbortException extends RuntimeException {
}
