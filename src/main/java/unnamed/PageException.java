/*
 * Unchecked exception that PageList's getters catch to return 0 or null.
 */
package unnamed;

public class PageException
    extends RuntimeException {
}
