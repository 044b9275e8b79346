/*
 * Unchecked exception with only a no-argument constructor, so no message or cause is passed in.
 */
package unnamed;

public class DataStateException extends RuntimeException {}
