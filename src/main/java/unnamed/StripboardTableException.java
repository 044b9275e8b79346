/*
 * Unchecked exception with no members; caught ones make table lookups return null.
 */
package unnamed;

public class StripboardTableException extends RuntimeException {
}
