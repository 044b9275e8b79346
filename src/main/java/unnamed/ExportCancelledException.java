/*
 * Unchecked exception that ExportManager catches to treat a step as cancelled.
 */
package unnamed;

public class ExportCancelledException extends RuntimeException {
    
}
