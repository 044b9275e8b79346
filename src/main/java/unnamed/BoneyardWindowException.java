/*
 * Unchecked exception with no members, caught and swallowed by the boneyard window's handlers.
 */
package unnamed;

public class BoneyardWindowException extends RuntimeException {
}
