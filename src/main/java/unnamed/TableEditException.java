/*
 * Unchecked exception with no members of its own; AdvanceFindTable's methods catch it and return
 * null, false or nothing.
 */
package unnamed;

public class TableEditException extends RuntimeException {
}
