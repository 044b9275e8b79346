/*
 * Unchecked exception; SeparatorLabel.initSize catches and ignores it.
 */
package unnamed;

public class RenderException2 extends RuntimeException {}
