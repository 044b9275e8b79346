/*
 * Unchecked exception that StripMoveAction's methods catch, returning false or moving nothing.
 */
package unnamed;

public class StripMoveFault extends RuntimeException {
}
