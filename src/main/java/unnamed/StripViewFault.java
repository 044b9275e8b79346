package unnamed;

/**
 * Unchecked fault that StripViewHelper turns into a null result.
 * Unchecked exception with no fields or constructors of its own.
 */
public class StripViewFault extends RuntimeException {
}
