/*
 * Unchecked exception with no members, caught and ignored during SheetNumberField setup.
 */
package unnamed;

public class FieldException extends RuntimeException
{
}
