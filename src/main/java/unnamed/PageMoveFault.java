/*
 * Unchecked exception caught in PageMoveAction's logger setup and in movePages.
 */
package unnamed;

public class PageMoveFault extends RuntimeException {
}
