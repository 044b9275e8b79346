/*
 * Unchecked exception without message or cause, caught throughout Attachment's methods.
 */
package unnamed;

public class AttachmentException extends RuntimeException {
public AttachmentException() {super();}
}
