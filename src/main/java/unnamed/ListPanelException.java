/*
 * Unchecked exception with no message, caught by the category refresh listener.
 */
package unnamed;

public class ListPanelException extends RuntimeException
{
  public ListPanelException ()
  {
  }
}
