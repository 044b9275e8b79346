package unnamed;

//##################################################################

public class ExpansionException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public ExpansionException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
