/*
 * Unchecked exception type, caught in the DesignArea accessors.
 */
package unnamed;

public class GeometryFault extends RuntimeException {
}
