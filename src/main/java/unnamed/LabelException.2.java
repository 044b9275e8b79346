package unnamed;

/**
 * Unchecked, with no message; ThemedLabel catches it and carries on.
 */
public class LabelException extends RuntimeException {}
