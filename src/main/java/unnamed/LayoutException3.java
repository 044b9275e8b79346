/*
 * Unchecked exception with no fields, message or constructor of its own.
 */
package unnamed;

public class LayoutException3 extends RuntimeException {}
