package unnamed;

/**
*
* \brief	<TT>MathException</TT> is the exception type caught by MathUtils.
*/
public class MathException extends RuntimeException
	{
	}
