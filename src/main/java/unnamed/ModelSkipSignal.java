/*
 * Unchecked exception without members; several ItemTableModel methods catch and ignore it.
 */
package unnamed;

public class ModelSkipSignal extends RuntimeException
{
}
