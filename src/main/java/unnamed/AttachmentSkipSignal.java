/*
 * Unchecked exception with no members; saveAttachments catches it and ends quietly.
 */
package unnamed;

public class AttachmentSkipSignal extends RuntimeException
{
}
