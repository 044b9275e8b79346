/*
 * Unchecked exception with no message; RedFlagTableModel's methods catch and discard it.
 */
package unnamed;

public class FlagModelException extends RuntimeException
{
}
