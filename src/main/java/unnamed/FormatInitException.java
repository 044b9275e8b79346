/*
 * Unchecked exception that ExportFormat2 catches during registration and exporter creation.
 */
package unnamed;

@SuppressWarnings("serial")
public class FormatInitException extends RuntimeException {

}
