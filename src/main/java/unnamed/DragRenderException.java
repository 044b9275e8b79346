package unnamed;

/**
 * Unchecked exception; declares nothing beyond the inherited RuntimeException members.
 */
public class DragRenderException
        extends RuntimeException {
}
