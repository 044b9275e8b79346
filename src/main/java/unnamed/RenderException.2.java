/*
 * Unchecked exception with no members; StripPageRenderer methods catch it and return false, 0 or
 * null.
 */
package unnamed;

public class RenderException extends RuntimeException
{

}
