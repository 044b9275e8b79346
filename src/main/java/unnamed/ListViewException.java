/*
 * Unchecked exception type with no fields or message of its own; it needs no throws clause.
 */
package unnamed;

public class ListViewException extends RuntimeException {}
