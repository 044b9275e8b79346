/*
 * Unchecked exception with no message; DayPageSetup methods catch it.
 */
package unnamed;

public class StateException2 extends RuntimeException {

    public StateException2() {
    }
}
