/*
 * Unchecked exception type caught by the neighbour-sheet action's handlers.
 */
package unnamed;

public class SelectNeighbourSheetException extends RuntimeException {

}
