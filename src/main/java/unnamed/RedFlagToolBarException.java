/*
 * Unchecked exception that RedFlagToolBar's methods catch and then ignore.
 */
package unnamed;

public class RedFlagToolBarException extends RuntimeException {
}
