/*
 * Unchecked exception with no state that GridBagUtil's methods catch and ignore.
 */
package unnamed;

public class GridBagException extends RuntimeException{}
