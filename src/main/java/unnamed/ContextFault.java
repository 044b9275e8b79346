/*
 * Unchecked exception type, caught in the setters of RenderContext.
 */
package unnamed;

public class ContextFault extends RuntimeException {
}
