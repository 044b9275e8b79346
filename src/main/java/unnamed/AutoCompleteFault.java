/*
 * Unchecked exception type that the auto-complete code catches and discards.
 */
package unnamed;

public class AutoCompleteFault extends RuntimeException { }
