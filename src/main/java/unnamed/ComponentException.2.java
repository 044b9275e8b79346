package unnamed;

/**
 * Unchecked, with no message; ComponentRenderAdapter.track swallows it.
 */
public class ComponentException extends RuntimeException {}
