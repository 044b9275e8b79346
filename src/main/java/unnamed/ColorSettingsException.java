/*
 * An unchecked exception with no message; color settings methods catch it and return null or carry
 * on.
 */
package unnamed;

public class ColorSettingsException extends RuntimeException {
    
    public ColorSettingsException() {
        // Empty constructor
    }
}
