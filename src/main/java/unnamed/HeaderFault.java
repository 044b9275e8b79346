/*
 * Unchecked exception that StripboardPanel catches, returning null, false or nothing.
 */
package unnamed;

@SuppressWarnings("serial")
public class HeaderFault extends RuntimeException {
}
