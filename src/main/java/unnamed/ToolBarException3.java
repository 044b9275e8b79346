/*
 * Unchecked exception with no members; the toolbar catches it and carries on silently.
 */
package unnamed;

public class ToolBarException3 extends RuntimeException
{
}
