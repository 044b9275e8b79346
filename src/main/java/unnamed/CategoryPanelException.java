/*
 * Unchecked exception that CategoryPanel's methods catch and then ignore.
 */
package unnamed;

public class CategoryPanelException extends RuntimeException {
}
