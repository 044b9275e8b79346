/*
 * Unchecked exception built only through a no-argument constructor, so it carries no message.
 */
package unnamed;

@SuppressWarnings("serial")

public class ValidationException extends RuntimeException {

public ValidationException() {
 }
}
