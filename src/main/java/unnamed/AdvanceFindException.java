/*
 * Unchecked exception with no members of its own; AdvanceFindModel's methods catch it and return a
 * default value.
 */
package unnamed;

public class AdvanceFindException extends RuntimeException {
}
