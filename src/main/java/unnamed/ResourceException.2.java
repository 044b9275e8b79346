package unnamed;

/**
 * Unchecked and without fields; it adds nothing to RuntimeException.
 */
public class ResourceException extends RuntimeException{
}
