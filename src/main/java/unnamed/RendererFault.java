/*
 * Unchecked exception; StripCellRenderer catches it and returns a null renderer component.
 */
package unnamed;

@SuppressWarnings("serial")
public class RendererFault extends RuntimeException {
}
