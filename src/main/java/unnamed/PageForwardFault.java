/*
 * Unchecked exception that PageForwardAction's actionPerformed catches and ignores.
 */
package unnamed;

public class PageForwardFault extends RuntimeException {
}
