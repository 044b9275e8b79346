/*
 * Unchecked exception type, caught in AttachmentBlock.
 */
package unnamed;

public class TextFault2 extends RuntimeException {
}
