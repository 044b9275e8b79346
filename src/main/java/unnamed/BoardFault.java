package unnamed;

/**
 * Unchecked fault type; as a RuntimeException it needs no throws clause.
 */
public class BoardFault extends RuntimeException {
}
