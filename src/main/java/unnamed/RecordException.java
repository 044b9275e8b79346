/*
 * Unchecked exception type; it holds no message, cause or other state.
 */
package unnamed;

public class RecordException extends RuntimeException {
public RecordException() {super();}
}
