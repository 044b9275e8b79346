/*
 * Empty unchecked exception that the menu builder's catch blocks ignore.
 */
package unnamed;

public class MenuException extends RuntimeException
{
}
