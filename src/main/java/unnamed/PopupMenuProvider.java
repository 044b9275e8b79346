/*
 * Supplies a popup menu by integer type; ListSelectionTool looks one up among its component's
 * ancestors.
 */
package unnamed;

import javax.swing.JPopupMenu;

public interface PopupMenuProvider {
	public JPopupMenu getPopupMenu(int type);
}
