/*
 * An unchecked exception type with no fields or added behaviour.
 */
package unnamed;

public class ModelFault extends RuntimeException {
}
