/*
 * Unchecked exception with no members, caught and ignored in SynopsisField.setup.
 */
package unnamed;

public class DocumentException2 extends RuntimeException
{
}
