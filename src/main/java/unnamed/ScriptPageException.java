package unnamed;

/**
 * Exception handled by the ScriptPageTextField class.
 * 
 */
 
public class ScriptPageException extends RuntimeException
{
}
