/*
 * Unchecked exception StripboardWindow catches, abandoning the current step.
 */
package unnamed;

public class WindowException extends RuntimeException {
}
