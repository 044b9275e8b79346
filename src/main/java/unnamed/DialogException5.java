/*
 * Unchecked exception type declaring nothing beyond what RuntimeException already provides.
 */
package unnamed;

public class DialogException5 extends RuntimeException {
}
