/*
 * Unchecked exception with no fields or constructors of its own.
 */
package unnamed;

public class ViewFault2 extends RuntimeException {
}
