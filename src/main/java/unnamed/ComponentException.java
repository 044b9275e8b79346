package unnamed;

/**
 * Unchecked exception with no fields or message of its own.
 * Unchecked, with no message; ComponentRenderAdapter.track swallows it.
 */
public class ComponentException extends RuntimeException {}
