/*
 * Unchecked, message-less exception that BrowserLinkListener's setters catch and ignore.
 */
package unnamed;

public class ActivationFieldException extends RuntimeException {}
