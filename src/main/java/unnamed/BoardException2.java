/*
 * Unchecked exception type with no members of its own.
 */
package unnamed;

public class BoardException2 extends RuntimeException {

}
