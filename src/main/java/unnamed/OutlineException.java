package unnamed;

/**
 * Unchecked exception that GroupModel's lookups catch, answering null.
 */
public class OutlineException extends RuntimeException {
}
