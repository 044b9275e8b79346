/*
 * Unchecked exception without message, caught by AttachmentList's list operations.
 */
package unnamed;

public class ListException4 extends RuntimeException {
public ListException4() {super();}
}
