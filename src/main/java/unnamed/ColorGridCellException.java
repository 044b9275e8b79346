/*
 * Unchecked exception with no members, named in ColorGridCell catch clauses.
 */
package unnamed;

public class ColorGridCellException extends RuntimeException
{
}
