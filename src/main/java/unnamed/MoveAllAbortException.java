/*
 * Unchecked exception that MoveAllToUnscheduledAction's static initializer catches, leaving its
 * logger unset.
 */
package unnamed;

public class MoveAllAbortException extends RuntimeException {
}
