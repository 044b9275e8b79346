/*
 * Unchecked exception with no state; FilterFocusManager's traversal methods catch and ignore it.
 */
package unnamed;

public class FocusException extends RuntimeException{}
