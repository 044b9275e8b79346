/*
 * Unchecked exception type, caught throughout ReportDesignRegistry.
 */
package unnamed;

public class DesignerFault extends RuntimeException {
}
