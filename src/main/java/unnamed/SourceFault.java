package unnamed;

/**
 * Unchecked exception that BoundRenderer catches and ignores.
 */
public class SourceFault extends RuntimeException {
}
