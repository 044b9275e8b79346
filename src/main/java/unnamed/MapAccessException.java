/*
 * Unchecked exception with only a default constructor; SettingField swallows it.
 */
package unnamed;

public class MapAccessException extends RuntimeException {
}
