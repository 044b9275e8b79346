package unnamed;

/**
 * Caught by FdxDocument's import steps, which rethrow it wrapped so that readDocument reports failure.
 */
public class ImportFault extends RuntimeException {
}
