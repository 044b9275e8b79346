package unnamed;

//##################################################################

/**
 * Unchecked exception that BoardPanel's listener, notify and accessor methods catch and ignore.
 * Unchecked exception with only the default constructor and no fields.
 */
public class BoardException extends RuntimeException
{

///////////////////////////////////////////////////////////////

	public BoardException()
	{
	}
	
///////////////////////////////////////////////////////////////
	
}
