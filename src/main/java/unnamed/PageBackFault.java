/*
 * Unchecked exception that PageBackAction's actionPerformed catches and ignores.
 */
package unnamed;

public class PageBackFault extends RuntimeException {
}
