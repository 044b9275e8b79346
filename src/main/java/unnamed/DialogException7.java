/*
 * Unchecked exception with no state that DialogUtil's message methods catch and ignore.
 */
package unnamed;

public class DialogException7 extends RuntimeException{}
