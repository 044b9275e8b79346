package unnamed;

/**
 * Exception handled by the SceneTextField class.
 * 
 */
 
public class SceneTextException extends RuntimeException
{
}
