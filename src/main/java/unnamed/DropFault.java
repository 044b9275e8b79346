/*
 * Unchecked exception that StripDropListener catches, returning false or doing nothing.
 */
package unnamed;

@SuppressWarnings("serial")
public class DropFault extends RuntimeException {
}
