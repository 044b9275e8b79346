/*
 * Unchecked exception with no members, which DayBreak catches without rethrowing.
 */
package unnamed;

public class ProbeException extends RuntimeException {
}
