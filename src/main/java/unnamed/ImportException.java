package unnamed;

public class ImportException extends RuntimeException
{
}
