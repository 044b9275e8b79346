/*
 * Unchecked exception that PreviousStripAction's actionPerformed catches and ignores.
 */
package unnamed;

public class PreviousStripFault extends RuntimeException {
}
