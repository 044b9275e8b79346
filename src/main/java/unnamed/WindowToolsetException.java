package unnamed;

//##################################################################

public class WindowToolsetException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public WindowToolsetException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
