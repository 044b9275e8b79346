/*
 * Unchecked exception type with no message or cause, built only by its no-argument constructor.
 */
package unnamed;

public class ActionFailureException2
        extends RuntimeException {
  public ActionFailureException2() {
  }
}
