/*
 * An unchecked exception with no fields, constructors or methods.
 */
package unnamed;

public class RendererSilentError extends RuntimeException {
}
