/*
 * Unchecked exception with no message, cause or fields; StripLayoutList catches and ignores it.
 */
package unnamed;

public class DesignException2 extends RuntimeException {}
