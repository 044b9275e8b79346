package unnamed;

/**
 * Unchecked exception that JustifiedTextRenderer's methods catch and ignore.
 */
public class AlignmentFault extends RuntimeException {
}
