/*
 * An unchecked exception that NamedItem.getSchedule catches when a board lookup fails.
 */
package unnamed;

public class LookupException3 extends RuntimeException {
}
