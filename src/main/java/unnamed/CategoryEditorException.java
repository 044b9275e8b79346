/*
 * Unchecked exception type; it declares nothing beyond RuntimeException.
 */
package unnamed;

public class CategoryEditorException extends RuntimeException
{

}
