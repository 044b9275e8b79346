/*
 * Unchecked exception with no members, caught in FieldListBox's static setup and transfer methods.
 */
package unnamed;

public class TransferException extends RuntimeException{
}
