/*
 * Unchecked exception with no members, named in ColorGridPanel catch clauses.
 */
package unnamed;

public class ColorGridException extends RuntimeException
{
}
