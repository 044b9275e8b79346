/*
 * Unchecked exception with no members; a caught one makes target lookup return null.
 */
package unnamed;

public class StripboardDropHandlerException extends RuntimeException {}
