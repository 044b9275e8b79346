/*
 * Unchecked exception with no message or fields; StripDesignManager methods catch and ignore it.
 */
package unnamed;

public class DesignMapException extends RuntimeException {}
