package unnamed;

//##################################################################

public class MouseHandlerException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public MouseHandlerException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
