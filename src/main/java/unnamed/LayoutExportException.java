/*
 * Unchecked exception that LayoutExporter catches when getting its logger and exporting.
 */
package unnamed;

@SuppressWarnings("serial")
public class LayoutExportException extends RuntimeException {

}
