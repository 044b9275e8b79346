/*
 * Unchecked exception with no members of its own, caught by SchedulePageList's guarded blocks.
 */
package unnamed;

public class ListFailure extends RuntimeException {
}
