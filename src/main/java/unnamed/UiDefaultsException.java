/*
 * Unchecked exception caught and discarded throughout UiDefaultsTheme's install and paint code.
 */
package unnamed;

public class UiDefaultsException extends RuntimeException {

}
