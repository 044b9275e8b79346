/*
 * Unchecked exception that SpanBuilder.getSpans catches, returning null instead.
 */
package unnamed;

public class BuildException extends RuntimeException {
}
