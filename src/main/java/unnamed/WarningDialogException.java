/*
 * Unchecked exception with no members of its own; WarningDialog2's methods catch it and return.
 */
package unnamed;

public class WarningDialogException extends RuntimeException {

    
    
    
}
