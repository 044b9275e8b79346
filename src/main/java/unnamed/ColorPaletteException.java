/*
 * Unchecked exception with no members, named in ColorPalettePanel catch clauses.
 */
package unnamed;

public class ColorPaletteException extends RuntimeException
{
}
