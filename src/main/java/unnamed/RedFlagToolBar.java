/*
 * Builds the red flag manager's toolbar and action menu from the superclass's preset buttons. The
 * constructor adds the move buttons and sets tooltips before it builds the menu, which needs
 * buttons 5 and 6 to exist. The menu's B and K shortcuts match the tooltip text, and Delete is
 * bound with no modifier.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class RedFlagToolBar extends ToolbarComponent {

		private static LogService.Log log;

		static {
				try {
						log = LogService.getInstance().getLogger(RedFlagToolBar.class);
				} catch (RedFlagToolBarException pad) {
				}
		}

		public RedFlagToolBar() {
				createButtons();
				createActionMenu();
				log.info("Toolbar red flag");
		}

		private final void createActionMenu() {
				try {
						actionMenu.addMenuItem(newButton, "New Flag", KeyEvent.VK_B);
						actionMenu.addMenuItem(editButton, "Edit Flag", KeyEvent.VK_K);
						actionMenu.addMenuItem(duplicateButton, "Duplicate Flag");
						actionMenu.addMenuItem(deleteButton, "Delete Flag", KeyEvent.VK_DELETE, 0);

						actionMenu.addSeparator();

						actionMenu.addMenuItem(getButton(5), "Move Flag Up");
						actionMenu.addMenuItem(getButton(6), "Move Flag Down");
				} catch (Exception exception) {
						log.error("Error in preparing Red Flag's Action Menu items! ");
						Tracer.trace("Error in preparing Red Flag's Action Menu items! ");
				}
		}

		/**
		 * Tooltips 5 and 6 need the move buttons, so this runs only after addMoveButtons in
		 * createButtons.
		 */
		private final void configureToolbar() {
				try {
						setButtonTooltip(0, "New Flag (" + PlatformUtils.getShortcutPrefix() + "B)");
						setButtonTooltip(1, "Edit Flag (" + PlatformUtils.getShortcutPrefix() + "K)");
						setButtonTooltip(2, "Duplicate Flag");
						setButtonTooltip(3, "Delete Flag");
						setButtonTooltip(5, "Move Flag Up");
						setButtonTooltip(6, "Move Flag Down");
				} catch (RedFlagToolBarException pad) {
				}
		}

		private final void createButtons() {
				try {
						addMoveButtons();
						configureToolbar();
				} catch (RedFlagToolBarException pad) {
				}
		}
}
