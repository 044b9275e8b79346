/*
 * Unchecked exception caught and ignored by MenuBuilder's methods and static setup.
 */
package unnamed;

public class MenuException2 extends RuntimeException {
}
