package unnamed;

//##################################################################

public class ResourceException3 extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public ResourceException3()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
