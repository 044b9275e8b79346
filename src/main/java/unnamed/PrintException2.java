/*
 * Unchecked exception that StripLabel methods catch to return null or stop early.
 */
package unnamed;

public class PrintException2
    extends RuntimeException {
}
