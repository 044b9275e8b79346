/*
 * Unchecked exception type that adds no members; only its type identifies it.
 */
package unnamed;

public class LayoutException2 extends RuntimeException {

}
