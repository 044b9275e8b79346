/*
 * Unchecked exception with no fields, caught by the filtered category list field.
 */
package unnamed;

public class FilteredListException extends RuntimeException
{
}
