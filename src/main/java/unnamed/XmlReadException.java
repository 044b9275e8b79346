/*
 * Unchecked exception with only a default constructor; several SettingsIO helpers swallow it.
 */
package unnamed;

public class XmlReadException extends RuntimeException {
}
