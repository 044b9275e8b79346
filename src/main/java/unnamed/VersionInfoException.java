package unnamed;

/**
	Exception class for VersionInfo.
*/
public class VersionInfoException extends RuntimeException
{
}
