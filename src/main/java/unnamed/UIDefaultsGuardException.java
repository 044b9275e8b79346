/*
 * Unchecked exception with no message, fields or constructors of its own.
 */
package unnamed;

@SuppressWarnings("serial")
public class UIDefaultsGuardException extends RuntimeException {
}
