/*
 * Unchecked exception that declares nothing beyond RuntimeException.
 */
package unnamed;

public class ValueGuardException extends RuntimeException {
}
