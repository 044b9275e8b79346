/*
 * Unchecked exception type that adds no members to RuntimeException.
 */
package unnamed;

public class PaintFault2 extends RuntimeException
{
}
