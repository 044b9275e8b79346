package unnamed;

/**
 * Unchecked fault that MoveToListAction catches and discards.
 */
public class MoveToListFault extends RuntimeException {
}
