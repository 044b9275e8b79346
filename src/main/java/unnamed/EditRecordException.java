/*
 * Unchecked exception type caught by EditRecord's static initializer and setters.
 */
package unnamed;

public class EditRecordException extends RuntimeException {
}
