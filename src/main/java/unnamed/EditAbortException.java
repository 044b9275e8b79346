/*
 * Unchecked exception AbstractEditor catches, dropping the interrupted step.
 */
package unnamed;

public class EditAbortException extends RuntimeException {
}
