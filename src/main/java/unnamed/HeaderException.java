package unnamed;

//##################################################################

/**
 * Unchecked, with no message; DayNamesPanel catches it and skips painting.
 */
public class HeaderException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public HeaderException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
