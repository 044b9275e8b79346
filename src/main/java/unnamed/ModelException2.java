/*
 * Unchecked exception subclass with only the implicit no-argument constructor.
 */
package unnamed;

public class ModelException2 extends RuntimeException {

}
