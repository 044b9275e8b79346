package unnamed;

/**
 * Unchecked exception for strip board errors, with no state.
 */
public class StripBoardException2 extends RuntimeException {
    
}
