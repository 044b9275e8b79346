/*
 * Unchecked exception type with no message or cause, built only by its no-argument constructor.
 */
package unnamed;

public class FieldFailureException
        extends RuntimeException {
  public FieldFailureException() {
  }
}
