package unnamed;

/**
 * Unchecked exception type for toolbar state; it adds no members.
 * Unchecked exception with no fields; no throws clause is needed.
 */
public class ToolbarStateException extends RuntimeException
{
}
