/*
 * Unchecked exception that RecentSchedules catches in many methods, returning defaults instead.
 */
package unnamed;

public class RecentException extends RuntimeException {
}
