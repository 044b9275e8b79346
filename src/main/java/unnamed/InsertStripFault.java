/*
 * Unchecked exception caught by InsertStripAction's static initializer, leaving its logger null.
 */
package unnamed;

public class InsertStripFault extends RuntimeException {
}
