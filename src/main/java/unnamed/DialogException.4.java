/*
 * Unchecked exception with no message or cause; SplitDialog catches and ignores it in many
 * methods.
 */
package unnamed;

public class DialogException extends RuntimeException
{
	public DialogException ()
	{
	}
}
