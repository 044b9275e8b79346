/*
 * Unchecked exception with no members, caught in HandleShape's methods.
 */
package unnamed;

public class HandleException extends RuntimeException{
}
