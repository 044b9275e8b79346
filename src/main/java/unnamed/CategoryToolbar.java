/*
 * Specializes the shared toolbar for categories. It adds move-up and move-down buttons after the
 * base buttons and gives every button category tooltips. It also mirrors the buttons as
 * action-menu items, with the move pair set apart by a separator. It does not override
 * propertyChange, so button state changes arrive only through the base class's setters and
 * applyState.
 */
package unnamed;

import java.awt.event.KeyEvent;

/**
 * Category component
 *
 */
public class CategoryToolbar extends ToolbarComponent {
	private static final LogService.Log logger;
	
	static {
		LogService.Log log = null;
		try {
			log = LogService.getInstance().getLogger(CategoryToolbar.class);
		} catch (ToolbarStateException e) {
			;
		}
		logger = log;

	}
	
	/**
	 * Constructor
	 */
	public CategoryToolbar() {
		super();
		createButtons();
		createActionMenu();
		CategoryToolbar.logger.info("Toolbar Category manager");
	}
	
	/**
	 * Default behaviour - add toolbar menu items
	 * 
	 * Note: Add required items to the menu in same order as to preserve menu order
	 * 
	 *
	*/
	private final void createActionMenu() {
		try {

			actionMenu.addMenuItem(newButton, "New Category", KeyEvent.VK_B);
			actionMenu.addMenuItem(editButton, "Edit Category", KeyEvent.VK_K);
			actionMenu.addMenuItem(duplicateButton, "Duplicate Category");
			actionMenu.addMenuItem(deleteButton,"Delete Category", KeyEvent.VK_DELETE, 0);
			//up-down
			actionMenu.addSeparator();
			// getButton can return the move buttons here because the constructor calls
			// createButtons, which adds them, before this method.
			actionMenu.addMenuItem(getButton(ACTION_MOVE_UP), "Move Category Up");
			actionMenu.addMenuItem(getButton(ACTION_MOVE_DOWN), "Move Category Down");

		} catch (Exception e) {
			logger.info("Error in preparing Category's Action Menu items!");
			Tracer.trace("Error in preparing Category's Action Menu items! ");
		}
	}
	
	/**
	 * Configure toolbar items
	 *
	*/
	private final void configureToolbar() {
		try {
			setButtonTooltip(ACTION_NEW,"New Category ("+PlatformUtils.getShortcutPrefix()+"B)");
			setButtonTooltip(ACTION_EDIT,"Edit Category ("+PlatformUtils.getShortcutPrefix()+"K)");
			setButtonTooltip(ACTION_DUPLICATE,"Duplicate Category");
			setButtonTooltip(ACTION_DELETE,"Delete Category");
			// Move 
			setButtonTooltip(ACTION_MOVE_UP,"Move Category Up");
			setButtonTooltip(ACTION_MOVE_DOWN,"Move Category Down");
			return;
		} catch (ToolbarStateException e) {
			;
		}
	}
	
	/**
	 * Create toolbar buttons
	 *
	*/
	private final void createButtons() {
		try {

			// Must run before configureToolbar. setButtonTooltip looks buttons up by id and
			// silently skips any that are still null, so the move tooltips would otherwise be
			// lost.
			addMoveButtons();
			
			configureToolbar();

			return;
		} catch (ToolbarStateException e) {
			;
		}
	}
	
	
}
