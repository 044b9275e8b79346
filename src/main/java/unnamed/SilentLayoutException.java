/*
 * An unchecked exception with no members that the layout loaders catch and ignore.
 */
package unnamed;

public class SilentLayoutException
    extends RuntimeException {
}
