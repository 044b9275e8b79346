package unnamed;

/**
 * Unchecked exception without extra state or messages.
 */
public class ValidationException3 extends RuntimeException
{


}
