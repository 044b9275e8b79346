/*
 * An unchecked exception type that declares no members of its own.
 */
package unnamed;

public class RenderException5 extends RuntimeException
{

}
