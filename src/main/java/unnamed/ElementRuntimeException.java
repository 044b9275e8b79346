package unnamed;

/**
 * Runtime exception class for the Elements class.
 *
 */

public class ElementRuntimeException 
    extends RuntimeException 
{
    
    /**
     * Initialize a new instance of this class.
     */
    public ElementRuntimeException()
    {
        // Carries no message. ElementStore catches it and returns false, null or 0, or returns
        // early.
        super();
    }
}
