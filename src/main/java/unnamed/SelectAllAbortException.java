/*
 * Unchecked exception that SelectAllStripsAction catches in its static initializer and in
 * actionPerformed.
 */
package unnamed;

public class SelectAllAbortException extends RuntimeException {
}
