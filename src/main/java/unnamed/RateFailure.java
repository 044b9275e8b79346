/*
 * Unchecked exception type that adds no message or fields.
 */
package unnamed;

public class RateFailure extends RuntimeException {}
