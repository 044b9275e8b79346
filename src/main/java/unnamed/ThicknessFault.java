/*
 * Unchecked exception with no members, swallowed throughout LineThicknessPicker and its cell
 * renderer.
 */
package unnamed;

public class ThicknessFault extends RuntimeException
{
}
