/*
 * Unchecked exception with only a default constructor and no message.
 */
package unnamed;

public class OperationException extends RuntimeException {
}
