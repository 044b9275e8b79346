/*
 * Unchecked exception with no members of its own; BoneyardToolBar catches and ignores it.
 */
package unnamed;

public class RuntimeFailure extends RuntimeException
{
}
