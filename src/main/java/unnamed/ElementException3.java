/*
 * Unchecked exception type with no members of its own.
 */
package unnamed;

public class ElementException3 extends RuntimeException {

}
