/*
 * Unchecked exception type that adds no fields, constructors or methods.
 */
package unnamed;

public class MouseHandlerException2  extends RuntimeException {
}
