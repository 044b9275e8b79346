package unnamed;

/**
 * Unchecked exception type for toolbar state; it adds no members.
 */
public class ToolbarStateException extends RuntimeException
{
}
