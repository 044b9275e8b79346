package unnamed;

/**
 * Unchecked exception that declares no fields or constructors of its own.
 */
public class PrintPreviewException
        extends RuntimeException {
}
