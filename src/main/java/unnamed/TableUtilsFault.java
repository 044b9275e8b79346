package unnamed;

/**
 * Unchecked exception caught by TableUtils helpers, which then return early, null or 0.
 */
public class TableUtilsFault extends RuntimeException {
}
