package unnamed;

/**
 * Unchecked exception with no members of its own beyond RuntimeException.
 */
public class DesignException
    extends RuntimeException {
}
