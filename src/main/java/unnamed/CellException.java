package unnamed;

/**
 * Unchecked exception caught by ImageStrip's methods, which then return a default.
 */
public class CellException extends RuntimeException {
}
