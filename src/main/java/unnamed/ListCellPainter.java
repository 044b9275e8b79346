/*
 * Paints one list cell around a center component, using JList renderer-style arguments.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;

public interface ListCellPainter {
	public void paintCell( Component aCenterComp, JList list, Object value, int index, boolean isSelected, boolean cellHasFocus );
}
