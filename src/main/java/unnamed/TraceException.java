package unnamed;

/**
	Exception type caught by Tracer.
*/
public class TraceException extends RuntimeException
{
}
