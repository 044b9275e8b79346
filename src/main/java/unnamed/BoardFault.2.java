package unnamed;

/**
 * Unchecked board fault; name lookups return null when it occurs.
 */
@SuppressWarnings("serial")
public class BoardFault extends RuntimeException {
}
