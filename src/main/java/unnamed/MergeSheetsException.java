/*
 * Unchecked exception type caught by the merge-sheets action's handlers.
 */
package unnamed;

public class MergeSheetsException extends RuntimeException {

}
