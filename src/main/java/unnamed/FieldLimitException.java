package unnamed;

/**
	Exception type caught by FieldLimitDocument.
*/
public class FieldLimitException extends RuntimeException
{
}
