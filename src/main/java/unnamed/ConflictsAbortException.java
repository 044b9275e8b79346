/*
 * Unchecked exception that ShowConflictsAction's static initializer catches, leaving its logger
 * unset.
 */
package unnamed;

public class ConflictsAbortException extends RuntimeException {
}
