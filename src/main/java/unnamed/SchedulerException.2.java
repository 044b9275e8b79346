/*
 * Unchecked exception type that carries no message, cause or other state of its own.
 */
package unnamed;

public class SchedulerException extends RuntimeException
{
	public SchedulerException ()
	{
	}
}
