package unnamed;

//##################################################################

/**
 * Unchecked exception that carries no message, cause or extra data.
 */
public class EventException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public EventException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
