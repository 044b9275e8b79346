/*
 * Unchecked exception type with no members beyond the implicit default constructor.
 */
package unnamed;

public class ListenerException3 extends RuntimeException {

}
