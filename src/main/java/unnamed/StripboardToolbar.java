/*
 * Specializes the shared toolbar for stripboards. It appends move-up and move-down buttons, gives
 * all six buttons stripboard tooltips, and lists the same buttons, move pair included, in the
 * action menu. The constructor's order matters: the move buttons must exist before their tooltips
 * are set and before getButton can hand them to the menu.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class StripboardToolbar extends ToolbarComponent{
	private static final LogService.Log logger;
	static{
		LogService.Log log=null;
		try {
			log = LogService.getInstance().getLogger(StripboardToolbar.class);
		} catch (StripboardToolbarException unionException) {
		}
	
		logger = log;
	}

	
	/**
	 * Constructor
	 */
	public StripboardToolbar() {
		super();
		configureToolbar();
		createActionMenu();
		StripboardToolbar.logger.info("Toolbar Board manager"); 
	}
	
	/**-----------------------------------------------------------------
	 * Adds the stripboard items to the action menu
	 *
	 */
	private final void createActionMenu(){
		try {
			// Add button items
			actionMenu.addMenuItem(newButton, "New Stripboard", KeyEvent.VK_B);
			actionMenu.addMenuItem(editButton, "Edit Stripboard", KeyEvent.VK_K);
			actionMenu.addMenuItem(duplicateButton, "Duplicate Stripboard");
			actionMenu.addMenuItem(deleteButton,"Delete Stripboard", KeyEvent.VK_DELETE, 0);
			// No separator is added here, so the move items follow Delete directly in the menu.
			actionMenu.addMenuItem(getButton(ACTION_MOVE_UP), "Move Stripboard Up");
			actionMenu.addMenuItem(getButton(ACTION_MOVE_DOWN), "Move Stripboard Down");

		} catch (Exception e) {
			logger.error("Error in preparing Stripboard's Action Menu items!");
			Tracer.trace("Error in preparing Stripboard's Action Menu items! ");
		}
	}
	
	/**-----------------------------------------------------------------
	 * Adds the move buttons and sets the stripboard tool tips
	 *
	 */
	private final void configureToolbar(){
		try {
			// The move buttons are added first because setButtonTooltip skips any id whose button
			// is still null.
			addMoveButtons();
			createButtons();
			return;
		} catch (StripboardToolbarException unionException) {
			;
		}
	}
	
	/**-----------------------------------------------------------------
	 * Sets the stripboard tool tips of the buttons
	 * 
	*/
	private final void createButtons() {
		try {
			setButtonTooltip(ACTION_NEW,"New Stripboard ("+PlatformUtils.getShortcutPrefix()+"B)"); 
			setButtonTooltip(ACTION_EDIT,"Edit Stripboard ("+PlatformUtils.getShortcutPrefix()+"K)");
			setButtonTooltip(ACTION_DUPLICATE,"Duplicate Stripboard");
			setButtonTooltip(ACTION_DELETE,"Delete Stripboard");

			// Move 
			setButtonTooltip(ACTION_MOVE_UP,"Move Stripboard Up");
			setButtonTooltip(ACTION_MOVE_DOWN,"Move Stripboard Down");
			return;
		} catch (StripboardToolbarException unionException) {
			;
		}
	}
	
	
}
