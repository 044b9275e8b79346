/*
 * Unchecked exception with only the implicit constructor; AutoCompleteKeyListener.keyReleased
 * catches and ignores it.
 */
package unnamed;

public class ListenerException1 extends RuntimeException {

}
