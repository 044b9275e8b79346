/*
 * Unchecked exception with no members, named in ColorSwatch's catch clause.
 */
package unnamed;

public class ColorSwatchException extends RuntimeException
{
}
