/*
 * Unchecked exception type with no message, cause or extra fields.
 */
package unnamed;

public class SpanException2 extends RuntimeException {
public SpanException2() {super();}
}
