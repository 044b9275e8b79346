package unnamed;

//##################################################################

public class NotificationException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public NotificationException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
