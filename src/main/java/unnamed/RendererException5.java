/*
 * Unchecked exception with no state, caught around the renderer's accessors.
 */
package unnamed;

public class RendererException5 extends RuntimeException{}
