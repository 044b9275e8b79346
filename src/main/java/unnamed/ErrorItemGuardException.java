/*
 * Unchecked exception with no members of its own; ErrorItem methods catch it and return null or
 * quietly.
 */
package unnamed;

public class ErrorItemGuardException extends RuntimeException {
}
