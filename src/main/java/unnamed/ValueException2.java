/*
 * Unchecked exception type with no members of its own.
 */
package unnamed;

public class ValueException2 extends RuntimeException {

}
