/*
 * Unchecked exception type; only its class name distinguishes it.
 */
package unnamed;

public class StoreException extends RuntimeException {
public StoreException() {super();}
}
