/*
 * Unchecked exception that ElementToolBar's methods catch and then ignore.
 */
package unnamed;

public class ElementToolBarException extends RuntimeException {
}
