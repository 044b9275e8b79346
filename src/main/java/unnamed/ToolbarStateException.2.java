package unnamed;

/**
 * Unchecked exception with no fields; no throws clause is needed.
 */
public class ToolbarStateException extends RuntimeException
{
}
