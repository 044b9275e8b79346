package unnamed;

//##################################################################

public class HeaderViewException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public HeaderViewException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
