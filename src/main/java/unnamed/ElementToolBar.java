/*
 * Builds the element manager's toolbar and action menu: four preset buttons, then renumber, merge,
 * move, linking and red-flag buttons, plus the two move buttons at indexes 5 and 6. StateFlags
 * carried by property events decide which buttons and menu items are enabled. Button clicks come
 * back as "GenericAction" events, which are fired again under element-specific names. The
 * constructor creates the buttons before the menu, because the menu items attach to them.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.KeyStroke;

public class ElementToolBar extends ToolbarComponent {

		private static LogService.Log log;
		/**
		 * Action ids given to each ToolbarAction and matched again in handleGenericAction, so each
		 * must differ from the others.
		 */
		private static final int MERGE_ACTION = 7;
		private static final int RENUMBER_ACTION = 8;
		private static final int MOVE_ACTION = 9;
		private static final int LINKING_ACTION = 10;
		private static final int RED_FLAG_ACTION = 11;

		public JButton mergeButton;
		public JButton moveButton;
		public JButton linkingButton;
		public JButton redFlagButton;
		public JButton renumberButton;

		static {
				try {
						log = LogService.getInstance().getLogger(ElementToolBar.class);
				} catch (ElementToolBarException pad) {
				}
		}

		public ElementToolBar() {
				configureToolbar();
				createActionMenu();
				log.info("Toolbar element manager");
		}

		private final void createActionMenu() {
				try {
						// The B and K shortcuts match the tooltips set in configureToolbar; Delete
						// is bound with no modifier.
						actionMenu.addMenuItem(super.newButton, "New Element", KeyEvent.VK_B);
						actionMenu.addMenuItem(super.editButton, "Edit Element", KeyEvent.VK_K);
						actionMenu.addMenuItem(duplicateButton, "Duplicate Element");
						actionMenu.addMenuItem(deleteButton, "Delete Element", KeyEvent.VK_DELETE, 0);

						actionMenu.addSeparator();

						actionMenu.addMenuItem(renumberButton, "Renumber Elements");

						actionMenu.addSeparator();

						actionMenu.addMenuItem(mergeButton, "Merge Elements");
						actionMenu.addMenuItem(moveButton, "Move Elements");

						actionMenu.addSeparator();

						// Indexes 5 and 6 are the move buttons that addMoveButtons created.
						actionMenu.addMenuItem(getButton(5), "Move Element Up");
						actionMenu.addMenuItem(getButton(6), "Move Element Down");

						actionMenu.addSeparator();

						actionMenu.addMenuItem(linkingButton, "Element Linking");
						actionMenu.addMenuItem(redFlagButton, "Red Flag Entry");
				} catch (Exception exception) {
						log.error("Error in preparing Element's Action Menu items!");
						Tracer.trace("Error in preparing Element's Action Menu items! ");
				}
		}

		/**
		 * Tooltips 0 to 3 go on the preset buttons, and the new buttons follow a separator.
		 * Tooltips 5 and 6 are set only after addMoveButtons has created those buttons. Ends by
		 * applying a default StateFlags.
		 */
		private final void configureToolbar() {
				try {
						this.addSeparator();

						setButtonTooltip(0, "New Element (" + PlatformUtils.getShortcutPrefix() + "B)");
						setButtonTooltip(1, "Edit Element (" + PlatformUtils.getShortcutPrefix() + "K)");
						setButtonTooltip(2, "Duplicate Element");
						setButtonTooltip(3, "Delete Element");

						// Renumber is the only new button with a keystroke: T with the platform
						// menu shortcut key.
						renumberButton = addActionButton(new ToolbarAction(RENUMBER_ACTION,
										KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "BDS/BDS_Renumber_Sheets_L.gif"));
						renumberButton.setToolTipText("Renumber Elements");

						this.addSeparator();

						mergeButton = addActionButton(new ToolbarAction(MERGE_ACTION, null, this, this, "BDS/BDS_Merge_Sheets_L.gif"));
						mergeButton.setToolTipText("Merge Elements");

						moveButton = addActionButton(new ToolbarAction(MOVE_ACTION, null, this, this, "Element/App_Move_Element_L.gif"));
						moveButton.setToolTipText("Move Elements");

						linkingButton = addActionButton(new ToolbarAction(LINKING_ACTION, null, this, this, "Element/App_Element_Linking_L.gif"));
						linkingButton.setToolTipText("Element Linking");

						redFlagButton = addActionButton(new ToolbarAction(RED_FLAG_ACTION, null, this, this, "RedFlag/Red_Flag_Single_L.gif"));
						redFlagButton.setToolTipText("Red Flag Entry");

						addMoveButtons();
						setButtonTooltip(5, "Move Element Up");
						setButtonTooltip(6, "Move Element Down");
						StateFlags flags = new StateFlags();
						updateButtons(flags);
				} catch (ElementToolBarException pad) {
				}
		}

		/**
		 * Menu items are found by label text, so these strings must match those in
		 * createActionMenu. Returns early when no menu exists.
		 */
		private final void updateActionMenu(StateFlags flags) {
				try {
						if (actionMenu == null)
								return;
						actionMenu.setItemEnabled("Renumber Elements", flags.isRenumberEnabled());
						actionMenu.setItemEnabled("Merge Elements", flags.isMergeEnabled());
						actionMenu.setItemEnabled("Move Elements", flags.isMoveEnabled());
				} catch (Exception exception) {
						Tracer.trace("Error in updating Element's Action Menu items! ");
				}
		}

		/**
		 * Enables the five extra buttons from the flags and lets the superclass handle the preset
		 * ones. It then mirrors the renumber, merge and move states into the menu.
		 */
		public void updateButtons(StateFlags flags) {
				try {
						mergeButton.setEnabled(flags.isMergeEnabled());
						moveButton.setEnabled(flags.isMoveEnabled());
                                                linkingButton.setEnabled(flags.isLinkingEnabled());
						redFlagButton.setEnabled(flags.isRedFlagEnabled());
						renumberButton.setEnabled(flags.isRenumberEnabled());
						super.applyState(flags);
						updateActionMenu(flags);
				} catch (ElementToolBarException pad) {
				}
		}

		/**
		 * The action id arrives as the event's old value. The new events use old value 1 and new
		 * value 0, because PropertyChangeSupport drops an event whose old and new values are
		 * equal. Ids other than the five here go to the superclass.
		 */
		private final void handleGenericAction(PropertyChangeEvent event) {
				try {
						int action = ((Integer) event.getOldValue()).intValue();
						Integer oldValue = new Integer(1);
						Integer newValue = new Integer(0);
						if (action == RENUMBER_ACTION)
								firePropertyChange("ManagerToolBarElement:Renumber", oldValue, newValue);
						else if (action == MERGE_ACTION)
								firePropertyChange("ManagerToolBarElement:Merge", oldValue, newValue);
						else if (action == MOVE_ACTION)
								firePropertyChange("ManagerToolBarElement:ElementMove", oldValue, newValue);
						else if (action == LINKING_ACTION)
								firePropertyChange("ManagerToolBarElement:ElementLinking", oldValue, newValue);           
                                                else if (action == RED_FLAG_ACTION)
                                                                firePropertyChange("ManagerToolBarElement:RedFlagEntry", oldValue, newValue);
						else
								super.propertyChange(event);
				} catch (ElementToolBarException pad) {
				}
		}

		/**
		 * Only a StateFlags payload updates the buttons; any other value is ignored.
		 */
		private final void onCategorySelected(PropertyChangeEvent event) {
				StateFlags flags = null;
				if (event.getNewValue() instanceof StateFlags)
						updateButtons((StateFlags) event.getNewValue());
		}

		/**
		 * A default StateFlags resets the buttons when no category is selected.
		 */
		private final void onNoCategorySelected(PropertyChangeEvent event) {
				try {
						StateFlags flags = new StateFlags();
						updateButtons(flags);
				} catch (ElementToolBarException pad) {
				}
		}

		/**
		 * The UpdateUpDownButtons payload is cast without a check, so that event must carry a
		 * StateFlags; CategorySelected checks its payload first.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent event) 
		{
			try 
			{
				String property = event.getPropertyName();
				if (property.equals("ManagerElement:UpdateUpDownButtons"))
					updateButtons((StateFlags) event.getNewValue());
				else if (property.equals("ManagerElement:CategorySelected"))
					onCategorySelected(event);
				else if (property.equals("ManagerElement:NoCategoriesSelected"))
					onNoCategorySelected(event);
				else if (property.equals("GenericAction"))
					handleGenericAction(event);
				else
					super.propertyChange(event);
			} catch (ElementToolBarException pad) {
			}
		}

}
