package unnamed;

/**
 * Spare exception class for exception needs in <code>RendererLabel</code>.
 */
public class SpareExceptionE extends RuntimeException {

}
