/*
 * Builds the common toolbar that the entity toolbars extend: New, Edit, Duplicate and Delete
 * buttons, optional move buttons, and a menu builder for mirroring them in a menu. Enabled flags
 * live in a ToolbarState indexed by the ACTION_ ids. The setters change only that state;
 * applyState or refreshButtons pushes it onto the buttons. Clicks on the toolbar's own actions
 * arrive as GenericAction property changes, which fireAction turns into named property changes for
 * this toolbar's listeners.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.KeyStroke;

public class ToolbarComponent extends ActionToolBar implements PropertyChangeListener {
	private static final LogService.Log logger;
	
	static {
		LogService.Log log = null;
		try {
			log = LogService.getInstance().getLogger(ToolbarComponent.class);
		} catch (ToolbarComponentException unionException) {
			;
		}
		logger = log;
		
	}
	
	// ACTION ID's in state
	public static final int ACTION_NEW =0;
	public static final int ACTION_EDIT=1;
	public static final int ACTION_DUPLICATE=2;
	public static final int ACTION_DELETE = 3;
	/**
	 * Slots 4 and 7 have no button: getButton returns null for them, and applyState's loop stops
	 * before 7.
	 */
	public static final int ACTION_SLOT_4=4;
	public static final int ACTION_MOVE_UP=5;
	public static final int ACTION_MOVE_DOWN=6;
	public static final int ACTION_SLOT_7=7;
	
	public JButton newButton;
	public JButton editButton;
	public JButton duplicateButton;
	public JButton deleteButton;
	/**
	 * These stay null unless a subclass calls addMoveButtons.
	 */
	private JButton moveUpButton;
	private JButton moveDownButton;
	
	/**
	 * Replaced by reference whenever applyState receives a non-null state, so later setters write
	 * into the caller's object.
	 */
	public ToolbarState actionState=new ToolbarState();
	
	public MenuBuilder actionMenu;
	/**
	 * Constructor
	 */
	public ToolbarComponent() {
		// The buttons are created here, before any subclass constructor body runs, so subclasses
		// can retitle them and add them to their menus.
		super();
		initialize();
		createActionMenu();
		ToolbarComponent.logger.info("Toolbar manager");
	}
	
	/**
	 * Creates the menu builder that collects the toolbar's action menu items
	 *
	*/
	private void createActionMenu() {
		try {
			actionMenu=new MenuBuilder();
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Configure toolbar
	 *
	*/
	private final void configureToolbar() {
		try {
			setFloatable(false);
			setRollover(true);
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Create buttons
	 *
	*/
	private final void createButtons() {
		try {
			// New and Edit use the menu shortcut key plus B and K. Duplicate and Delete reuse the
			// application's shared edit actions instead of their own ToolbarAction.
			this.newButton = addActionButton(new ToolbarAction(ACTION_NEW,
					KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this,
					this, "Document/Doc_New_Document_L.gif"));
			this.newButton.setToolTipText("New (" + PlatformUtils.getShortcutPrefix() + "B)");

			this.editButton = addActionButton(new ToolbarAction(ACTION_EDIT,
					KeyStroke.getKeyStroke(KeyEvent.VK_K, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this,
					this, "Document/Doc_Edit_L.gif"));
			this.editButton.setToolTipText("Edit (" + PlatformUtils.getShortcutPrefix() + "K)");

			this.duplicateButton = addActionButton(SchedulerApp.getEditActions().duplicateAction);
			this.duplicateButton.setToolTipText("Duplicate ");

			this.deleteButton = addActionButton(SchedulerApp.getEditActions().deleteAction);
			this.deleteButton.setToolTipText("Delete ");

			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Adds a separator followed by the move up and move down buttons
	 *
	 */
	public void addMoveButtons() {
		try {
			// The separator sets the move pair apart on the toolbar; the move actions get no
			// keystroke.
			addSeparator();
			this.moveUpButton = addActionButton(
					new ToolbarAction(ACTION_MOVE_UP, null, this, this, "Navigation/Move_Up_L.gif"));
			this.moveDownButton = addActionButton(
					new ToolbarAction(ACTION_MOVE_DOWN, null, this, this, "Navigation/Move_Down_L.gif"));
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Creates the buttons and configures the toolbar
	 */
	private void initialize() {
		try {
			createButtons();
			configureToolbar();
			return;
		} catch (ToolbarComponentException unionException) {

		}
	}
	
	/**
	 * Fire action to bound objects
	 * 
	 *
	 * @param action
	 */
	private final void fireAction(int action) {
		// Maps an action id to the outgoing property name: New to "New", Edit to "Open", and the
		// move ids to "Move Up" or "Move Down". Any other id, including duplicate and delete,
		// fires nothing.
		String propertyName = null;
		switch (action) {
		case ACTION_NEW: {
			propertyName = "New";
			break;
		}
		case ACTION_EDIT: {
			propertyName = "Open";
			break;
		}
		case ACTION_MOVE_UP: {
			propertyName = "Move Up";
			break;
		}
		case ACTION_MOVE_DOWN: {
			propertyName = "Move Down";
			break;
		}
		default: {
			break;
		}
		}
		if (propertyName != null) {
			// Old and new values must differ (1 versus 0), because a property change whose old and
			// new values are equal and non-null is not delivered.
			firePropertyChange(propertyName, Integer.valueOf(1), Integer.valueOf(0));
		}
	}
	
	/**
	 * Re-applies the current state to the buttons
	 *
	*/
	public void refreshButtons() {
		try {
			applyState(actionState);
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Apply toolbar state by enabling or disabling each button from its boolean state
	 * 
	 *
	 * @param control
	 */
	public void applyState(ToolbarState control) {
		// A null argument keeps the current state and just re-applies it, which is how
		// refreshButtons works.
		if (null != control) {
			this.actionState = control;
		}
		for (int i = 0,_len = 7; i < _len; i++) {
			JButton button = getButton(i);
			if (button != null) {
				boolean state = actionState.getState(i);
				Action action = button.getAction();
				// For a button backed by an Action, enabling the Action updates the button and
				// every other component sharing it, such as the application-wide duplicate and
				// delete actions.
				if (action != null) {
					action.setEnabled(state);
				} else {
					button.setEnabled(state);
				}
			}
		}
	}
	
	/**
	 * Set new enabled
	 *
	 * @param enabled
	*/
	public void setNewEnabled(boolean enabled) {
		try {
			// Changes only the stored state; the button reflects it after applyState or
			// refreshButtons.
			actionState.setToolbarItem0(enabled);
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Set edit enabled
	 *
	 * @param enabled
	*/
	public void setEditEnabled(boolean enabled) {
		try {
			actionState.setToolbarItem1(enabled);
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Set duplicate enabled
	 *
	 * @param enabled
	*/
	public void setDuplicateEnabled(boolean enabled) {
		try {
			actionState.setToolbarItem2(enabled);
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Set delete enabled
	 *
	 * @param enabled
	*/
	public void setDeleteEnabled(boolean enabled) {
		try {
			actionState.setToolbarItem3(enabled);
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Set action enabled
	 *
	 * @param button
	 * @param enable
	*/
	public void setActionEnabled(int button, boolean enable) {
		try {
			actionState.setState(button, enable);
			return;
		} catch (ToolbarComponentException unionException) {
			;
		}
	}
	
	/**
	 * Is action enabled
	 *
	 * @param navigate
	 *
	 * @return TRUE/FALSE
	*/
	public boolean isActionEnabled(int navigate) {
		try {
			return actionState.getState(navigate);
		} catch (ToolbarComponentException unionException) {
			return false;
		}
	}
	
	/**
	 * Set button tool tip
	 *
	 * @param buttonId
	 * @param toolTip
	*/
	public void setButtonTooltip(int buttonId, String toolTip) {
		// Unknown ids, and buttons not yet created, are skipped silently.
		JButton button = getButton(buttonId);
		if (button != null) {
			button.setToolTipText(toolTip);
		}
	}
	
	/**
	 * Get indexed button 
	 *
	 * @param index
	 *
	 * @return button
	*/
	public JButton getButton(int index) {
		JButton button = null;
		try {
			switch (index) {
			case ACTION_NEW: {
				button = newButton;
				break;
			}
			case ACTION_EDIT: {
				button = editButton;
				break;
			}
			case ACTION_DUPLICATE: {
				button = duplicateButton;
				break;
			}
			case ACTION_DELETE: {
				button = deleteButton;
				break;
			}
			case ACTION_MOVE_UP: {
				button = moveUpButton;
				break;
			}
			case ACTION_MOVE_DOWN: {
				button = moveDownButton;
				break;
			}
			default: {
				break;
			}
			}
			return button;
		} catch (ToolbarComponentException unionException) {
			;
		}
		return button;
	}
	
	/**
	 * Fire property change if observed
	 * @param pce
	*/
	public void propertyChange(PropertyChangeEvent pce) {
		String propName = pce.getPropertyName();
		if (propName.equals("GenericAction")) {
			// The action id is read from the event's old value.
			fireAction(((Integer) pce.getOldValue()).intValue());
		}
	}

	/**
	 * Get menu items Default behaviour
	 *
	*/
	public ArrayList getMenuItems() {
		try {
			// Returns the items that subclasses added to the builder in their constructors.
			return this.actionMenu.getItems();
		} catch (ToolbarComponentException unionException) {
			return null;
		}
	}
	
}
