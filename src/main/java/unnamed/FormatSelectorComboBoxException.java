/*
 * Unchecked exception with no members, caught by the format selector's listener and lifecycle
 * methods.
 */
package unnamed;

public class FormatSelectorComboBoxException extends RuntimeException {
    
}
