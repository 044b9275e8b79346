/*
 * Unchecked exception type; ButtonFactory catches it and returns null instead of a button.
 */
package unnamed;

public class ButtonFault2 extends RuntimeException { }
