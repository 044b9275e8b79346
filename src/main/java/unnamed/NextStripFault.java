/*
 * Unchecked exception that NextStripAction's actionPerformed catches and ignores.
 */
package unnamed;

public class NextStripFault extends RuntimeException {
}
