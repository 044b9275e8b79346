/*
 * Unchecked exception without fields or a message-taking constructor.
 */
package unnamed;

public class ValueException extends RuntimeException{
}
