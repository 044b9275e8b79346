/*
 * Unchecked exception type with no message, fields or constructors of its own.
 */
package unnamed;

public class FormatListException extends RuntimeException {
}
