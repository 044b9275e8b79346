/*
 * Plain unchecked exception subclass with an empty body and implicit constructor.
 */
package unnamed;

public class ListenerException5 extends RuntimeException {
}
