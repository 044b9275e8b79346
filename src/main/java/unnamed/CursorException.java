/*
 * Unchecked, message-less exception that HoverCursorListener swallows around each cursor change.
 */
package unnamed;

public class CursorException extends RuntimeException { }
