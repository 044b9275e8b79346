/*
 * Unchecked exception type with no members of its own.
 */
package unnamed;

@SuppressWarnings("serial")
public class ReportImageException extends RuntimeException {

}
