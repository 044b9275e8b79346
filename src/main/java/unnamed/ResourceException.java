package unnamed;

/**
 * Unchecked exception with no message or fields of its own.
 * Unchecked and without fields; it adds nothing to RuntimeException.
 */
public class ResourceException extends RuntimeException {}
