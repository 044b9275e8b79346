/*
 * Bare RuntimeException subclass with no members of its own.
 */
package unnamed;

public class PaletteGuardException extends RuntimeException {
}
