/*
 * Unchecked exception without message, caught by RenumberDialog's setup steps and listeners.
 */
package unnamed;

public class RenumberException extends RuntimeException {
public RenumberException() {super();}
}
