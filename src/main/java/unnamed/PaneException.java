/*
 * Unchecked exception with no fields, which ManagerPane's methods and listeners catch and drop.
 */
package unnamed;

public class PaneException extends RuntimeException {
}
