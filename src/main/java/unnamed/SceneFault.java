/*
 * Unchecked exception caught and discarded by SceneRecord's logger setup and addElement.
 */
package unnamed;

public class SceneFault extends RuntimeException {
}
