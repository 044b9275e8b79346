/*
 * Unchecked exception with no message; OptionPaneHelper catches and ignores it.
 */
package unnamed;

public class DialogRuntimeException extends RuntimeException { public DialogRuntimeException(){} }
