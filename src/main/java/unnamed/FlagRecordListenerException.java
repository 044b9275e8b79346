/*
 * Unchecked exception that the schedule listener catches and ignores during refreshes.
 */
package unnamed;

public class FlagRecordListenerException extends RuntimeException {
}
