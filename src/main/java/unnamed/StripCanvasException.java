package unnamed;

//##################################################################

public class StripCanvasException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public StripCanvasException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
