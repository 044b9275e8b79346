/*
 * Unchecked exception type that adds no members to RuntimeException.
 */
package unnamed;

public class FontFault2 extends RuntimeException
{
}
