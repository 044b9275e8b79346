/*
 * Unchecked exception; StripDragSource.createTransferable catches it and returns null instead.
 */
package unnamed;

@SuppressWarnings("serial")
public class DragFault extends RuntimeException {
}
