package unnamed;

/**
	Exception class for Utility.
*/
public class UtilityException extends RuntimeException
{
}
