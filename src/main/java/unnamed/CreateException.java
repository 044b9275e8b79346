/*
 * Unchecked exception with no members; TextBoxCreator.createElement catches it and returns null.
 */
package unnamed;

public class CreateException extends RuntimeException
{

}
