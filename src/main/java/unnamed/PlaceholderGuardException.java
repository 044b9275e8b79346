/*
 * Unchecked exception type declaring no fields, constructors or methods of its own.
 */
package unnamed;

public class PlaceholderGuardException extends RuntimeException {
}
