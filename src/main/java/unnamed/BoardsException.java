/*
 * Unchecked exception with no members; StripBoards methods catch it and carry on silently.
 */
package unnamed;

public class BoardsException extends RuntimeException {
}
