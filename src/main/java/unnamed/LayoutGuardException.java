/*
 * Plain unchecked exception; it declares no constructors, fields or methods of its own.
 */
package unnamed;

public class LayoutGuardException extends RuntimeException {
}
