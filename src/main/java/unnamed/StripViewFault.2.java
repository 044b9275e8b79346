package unnamed;

/**
 * Unchecked exception with no fields or constructors of its own.
 */
public class StripViewFault extends RuntimeException {

}
