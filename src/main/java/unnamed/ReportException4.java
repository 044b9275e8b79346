/*
 * Unchecked exception that carries no message or cause.
 */
package unnamed;

public class ReportException4 extends RuntimeException {

    public ReportException4() {
    }
}
