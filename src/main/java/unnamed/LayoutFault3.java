/*
 * Unchecked exception type, caught in StackLayout and its nodes.
 */
package unnamed;

public class LayoutFault3 extends RuntimeException {
}
