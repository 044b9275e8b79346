package unnamed;

/**
 * Unique exception class for the <code>BorderedComponentStyle</code> class.
 */
public class BorderStyleException extends RuntimeException {

}
