/*
 * Unchecked exception type with no message, fields or constructors of its own.
 */
package unnamed;

public class PanelException extends RuntimeException {
}
