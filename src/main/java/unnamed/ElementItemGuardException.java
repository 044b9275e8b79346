/*
 * Unchecked exception with no members of its own; ElementItem methods catch it and return quietly
 * or with null.
 */
package unnamed;

public class ElementItemGuardException extends RuntimeException {
}
