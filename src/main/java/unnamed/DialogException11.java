/*
 * Unchecked exception type that the dialog code catches around its setters.
 */
package unnamed;

public class DialogException11 extends RuntimeException {
}
