/*
 * Unchecked exception with no added state, caught throughout text element drawing and accessors.
 */
package unnamed;

public class RenderException4 extends RuntimeException {
}
