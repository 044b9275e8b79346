/*
 * Unchecked exception with no members of its own; CalendarPicker catches and ignores it.
 */
package unnamed;

public class ToolbarFailure extends RuntimeException
{
}
