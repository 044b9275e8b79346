/*
 * Unchecked exception that StripBoardView and its drag handler catch and ignore.
 */
package unnamed;

public class InputException extends RuntimeException {
}
