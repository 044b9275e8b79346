/*
 * Unchecked exception with no members; CategoryImporter's static logger setup catches it.
 */
package unnamed;

public class CategoryLoggerException extends RuntimeException
{
}
