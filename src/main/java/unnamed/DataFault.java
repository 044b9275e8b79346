/*
 * Unchecked exception that declares nothing beyond what RuntimeException provides.
 */
package unnamed;

public class DataFault extends RuntimeException {
}
