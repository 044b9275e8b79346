package unnamed;

/**
 * Unchecked fault that StripViewHelper turns into a null result.
 */
public class StripViewFault extends RuntimeException {
}
