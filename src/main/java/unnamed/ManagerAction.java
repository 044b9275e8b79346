/*
 * Swing menu action that, when fired, calls the owning pane's new, open or rename handler, picked
 * by its type code.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Menu action that forwards to the owning manager pane.
 */
public class ManagerAction extends AbstractAction {

	public static final int TYPE_NEW		= 1;
	public static final int TYPE_OPEN		= 2;
	/**
	 * Any type other than these three makes actionPerformed do nothing.
	 */
	public static final int TYPE_RENAME	    = 5;

	private int			actionType;
	private ManagerPane		owner;

	public ManagerAction(int type, String label, ManagerPane o) {
		super(label);
		actionType = type;
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// An ActionException2 from a handler is caught and dropped here.
		try {
			if (actionType == TYPE_NEW) {
				owner.onNew();
			} else if (actionType == TYPE_OPEN) {
				owner.onOpen();
			} else if (actionType == TYPE_RENAME) {
				owner.onRename();
			}
		}
		catch (ActionException2 e) {
		}
	}

}
