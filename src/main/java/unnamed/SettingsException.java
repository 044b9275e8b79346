/*
 * Unchecked exception type that adds nothing to RuntimeException.
 */
package unnamed;

public class SettingsException extends RuntimeException {
    
}
