package unnamed;

/**
	Exception class for border errors.
*/
public class BorderException extends RuntimeException
{
	/**
	 * Unchecked, so methods need not declare it; it carries no message.
	 */
	public BorderException()
	{
	}
}
