/*
 * Unchecked exception that StripList's methods turn into null, zero or nothing.
 */
package unnamed;

public class StripListFault extends RuntimeException {
}
