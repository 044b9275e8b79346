/*
 * Unchecked exception type with no members of its own.
 */
package unnamed;

public class SpareException2 extends RuntimeException {
}
