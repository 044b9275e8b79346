/*
 * Unchecked exception type with no message or cause, built only by its no-argument constructor.
 */
package unnamed;

public class PaintFailureException2
        extends RuntimeException {
  public PaintFailureException2() {
  }
}
