/*
 * Unchecked exception with no members of its own, caught by DesignerArea's guarded blocks.
 */
package unnamed;

public class AreaFailure extends RuntimeException {
}
