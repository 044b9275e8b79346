/*
 * Unchecked exception with no members; several FieldDialog handlers catch it and then ignore it or
 * return a default.
 */
package unnamed;

public class DialogAbortException2 extends RuntimeException{
}
