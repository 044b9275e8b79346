/*
 * Unchecked exception with no members, named in ElementTableModel catch clauses.
 */
package unnamed;

public class TableModelException extends RuntimeException
{
}
