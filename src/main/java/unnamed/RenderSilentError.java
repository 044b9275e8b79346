/*
 * An exception type extending RuntimeException with no added members.
 */
package unnamed;

public class RenderSilentError extends RuntimeException {
}
