package unnamed;

/**
 * Unchecked exception caught in the ValueConstants static initializer.
 */
public class ValueConstantsFault extends RuntimeException {
}
