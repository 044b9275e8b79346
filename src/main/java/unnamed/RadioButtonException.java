package unnamed;

/**
 * Unique exception class for the <code>ThemedRadioButton</code> class.
 */
public class RadioButtonException extends RuntimeException {

}
