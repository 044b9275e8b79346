/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package unnamed;

public class ScheduleException6
    extends RuntimeException {
}
