package unnamed;

/**
 * Unchecked, so setLabel can catch it without a throws clause.
 * Unchecked, with no message; ThemedLabel catches it and carries on.
 */
public class LabelException extends RuntimeException
{
}
