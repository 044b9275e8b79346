/*
 * Unchecked exception type that ButtonGroup2.addComponent catches and discards.
 */
package unnamed;

public class SizeFault extends RuntimeException { }
