/*
 * Unchecked exception without members; several CustomTable methods catch and ignore it.
 */
package unnamed;

public class TableSkipSignal extends RuntimeException
{
}
