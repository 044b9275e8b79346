package unnamed;

/**
 * Unchecked exception caught by the strip board input and output routines.
 */
public class StripBoardException extends RuntimeException
{

}
