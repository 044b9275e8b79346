/*
 * Unchecked exception with no members of its own; ClipboardHelper catches it and returns null,
 * false or nothing.
 */
package unnamed;

public class ClipboardFailure extends RuntimeException
{
}
