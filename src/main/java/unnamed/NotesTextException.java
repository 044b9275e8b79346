package unnamed;

/**
 * Exception handled by the NotesTextField class.
 *  
 */

public class NotesTextException extends RuntimeException
{
}
