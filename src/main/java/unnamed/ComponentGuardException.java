/*
 * Unchecked exception that carries no message, fields or behaviour of its own.
 */
package unnamed;

public class ComponentGuardException extends RuntimeException {
}
