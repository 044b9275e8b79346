package unnamed;

/**
 * Checked exception with the fixed message "Invalid Date", so callers must declare or catch it.
 */
public class InvalidDateException extends Exception
{
      /**
       * Creates a new instance of <code>InvalidDateException</code> with the message "Invalid Date".
       */
    public InvalidDateException() {
        super("Invalid Date");
    }
    
    
    
}
