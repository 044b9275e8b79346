package unnamed;

/**
 * Unchecked, so setLabel can catch it without a throws clause.
 */
public class LabelException extends RuntimeException
{
}
