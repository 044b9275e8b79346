/*
 * Unchecked exception that AppSession methods catch, then ignore or answer with null.
 */
package unnamed;

public class SessionException extends RuntimeException {}
