package unnamed;

/**
 * Spare exception class for exception needs in <code>ComponentStyle</code>.
 */
public class SpareExceptionG extends RuntimeException {

}
