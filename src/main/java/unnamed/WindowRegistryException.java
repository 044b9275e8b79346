/*
 * Unchecked exception with no members, which the window registry catches and ignores.
 */
package unnamed;

public class WindowRegistryException extends RuntimeException
{
}
