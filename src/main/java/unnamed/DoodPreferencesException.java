/*
 * Unchecked exception with no message; DoodPreferences catches it and falls back to null, zero or
 * false.
 */
package unnamed;

public class DoodPreferencesException extends RuntimeException {
}
