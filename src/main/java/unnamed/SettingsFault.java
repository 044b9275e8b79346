/*
 * Unchecked exception that BasePrintable's accessors catch, returning null, 0 or nothing.
 */
package unnamed;

public class SettingsFault extends RuntimeException {
}
