/*
 * Unchecked exception type, caught throughout ReportDesign.
 */
package unnamed;

public class ReportFault extends RuntimeException {
}
