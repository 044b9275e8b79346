package unnamed;

/**
 * Unchecked exception; it only has the implicit no-argument constructor.
 */
public class PrintDialogException
        extends RuntimeException {
}
