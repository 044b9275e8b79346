package unnamed;

/**
 * Spare exception class for exception needs in <code>MessageDialog</code>.
 */
public class SpareExceptionF extends RuntimeException {

}
