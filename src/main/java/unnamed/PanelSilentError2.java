/*
 * An unchecked exception type whose class body is empty.
 */
package unnamed;

public class PanelSilentError2 extends RuntimeException {
}
