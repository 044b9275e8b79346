/*
 * An unchecked exception with no members; HelpManager catches and discards it.
 */
package unnamed;

public class IgnoredException extends RuntimeException
{
}
