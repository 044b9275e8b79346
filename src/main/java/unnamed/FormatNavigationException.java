package unnamed;

//##################################################################

public class FormatNavigationException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public FormatNavigationException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
