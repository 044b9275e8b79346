/*
 * Unchecked exception with no message, caught inside the element dialog.
 */
package unnamed;

public class ElementDialogException extends RuntimeException
{
  public ElementDialogException ()
  {
  }
}
