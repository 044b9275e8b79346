/*
 * A RuntimeException subclass that declares nothing of its own.
 */
package unnamed;

public class PanelSilentError extends RuntimeException {
}
