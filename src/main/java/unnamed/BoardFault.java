package unnamed;

/**
 * Unchecked fault type; as a RuntimeException it needs no throws clause.
 * Unchecked board fault; name lookups return null when it occurs.
 */
@SuppressWarnings("serial")
public class BoardFault extends RuntimeException {
}
