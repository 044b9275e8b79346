package unnamed;

//##################################################################

public class DesignNavigationException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public DesignNavigationException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
