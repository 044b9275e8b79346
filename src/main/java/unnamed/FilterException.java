package unnamed;

/**
 * Unchecked exception that StateFilter catches and ignores.
 */
public class FilterException extends RuntimeException {
}
