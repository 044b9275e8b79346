/*
 * Unchecked exception with no members, caught throughout Element2 to return defaults.
 */
package unnamed;

public class ElementException5 extends RuntimeException {
}
