package unnamed;

/**
 * Unchecked exception caught by StringConversions methods, which then return null.
 */
public class StringConversionFault extends RuntimeException {
}
