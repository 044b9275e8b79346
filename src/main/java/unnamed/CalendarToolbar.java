/*
 * Specializes the shared toolbar for calendars. After the base constructor has built the New,
 * Edit, Duplicate and Delete buttons, it relabels their tooltips with calendar wording and lists
 * the same buttons as action-menu items. It also listens for the calendar manager's two selection
 * events and applies the enabled/disabled state they carry, passing every other event up to the
 * base class.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

public class CalendarToolbar extends ToolbarComponent {
	private static final LogService.Log logger;
	static{
		LogService.Log log=null;
		try {
			log = LogService.getInstance().getLogger(CalendarToolbar.class);
		} catch (CalendarToolbarException unionException) {
		}
		logger = log;
	}
	
	/**
	 * Constructor
	 */
	public CalendarToolbar() {
		super();
		// Runs after super(), so the buttons being retitled already exist. The tooltips show the
		// platform shortcut prefix plus B or K, matching the keystrokes the base class gave New
		// and Edit.
		configureToolbar();
		createActionMenu();
		CalendarToolbar.logger.info("Toolbar Calender manager");
	}
	
	/**
	 * Default behaviour - add toolbar menu items
	 * 
	 * Note: Add required items to the menu in same order as to preserve menu order
	 * 
	 *
	*/
	private final void createActionMenu(){
		try {

			actionMenu.addMenuItem(newButton, "New Calendar", KeyEvent.VK_B);
			actionMenu.addMenuItem(editButton, "Edit Calendar", KeyEvent.VK_K);
			actionMenu.addMenuItem(duplicateButton, "Duplicate Calendar");
			// No move items are added because this toolbar never calls addMoveButtons, so the move
			// slots have no button here.
			actionMenu.addMenuItem(deleteButton,"Delete Calendar", KeyEvent.VK_DELETE, 0);

		} catch (Exception e) {
			logger.error("Error in preparing Calendar's Action Menu items!");
			Tracer.trace("Error in preparing Calendar's Action Menu items! ");
		}
	}
	
	/**
	 * Configure toolbar
	 *
	*/
	private final void configureToolbar() {
		try {
			setButtonTooltip(ACTION_NEW,"New Calendar ("+PlatformUtils.getShortcutPrefix()+"B)");
			setButtonTooltip(ACTION_EDIT,"Edit Calendar ("+PlatformUtils.getShortcutPrefix()+"K)");
			setButtonTooltip(ACTION_DUPLICATE,"Duplicate Calendar");
			setButtonTooltip(ACTION_DELETE,"Delete Calendar");
			return;
		} catch (CalendarToolbarException unionException) {
			;
		}
	}
	
	
	/**
	 * Property change listener
	 * @param pce
	*/
	public void propertyChange(PropertyChangeEvent pce) {
		String propName = pce.getPropertyName();
		// Control state changes
		if (propName.equals("ManagerCalendar:NoCalendarSelected") || propName.equals("ManagerCalendar:CalendarSelected") ){
			// A null or non-ToolbarState new value is ignored, so the buttons keep their current
			// state.
			if (pce.getNewValue() instanceof ToolbarState){
				applyState((ToolbarState)pce.getNewValue());
			}
		} else { 
			// Pass up
			super.propertyChange(pce);
		}
	}
}
