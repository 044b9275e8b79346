/*
 * Unchecked exception with no members of its own; CategoryItem methods catch it and return quietly
 * or with null.
 */
package unnamed;

public class CategoryItemGuardException extends RuntimeException {
}
