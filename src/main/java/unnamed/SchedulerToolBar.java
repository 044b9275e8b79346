/*
 * Builds the scheduler's main button bar and changes how its buttons look. One shared
 * ToolBarActionListener is created before the buttons, and each button registers it at
 * construction. A click then reaches SchedulerApp.ensureWindow with the button's id. Later calls
 * walk the child components and touch only ToolBarButton instances: setMode toggles caption
 * visibility, onStateChanged swaps icon sets, and setButtonEnabled enables or disables buttons by
 * id.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;

/** SchedulerToolBar holds the toolbar buttons of the scheduler UI. */

public class SchedulerToolBar extends ButtonBar {
	/**
	 * Caption visibility flag; it starts false, so init hides every caption.
	 */
	private boolean active = false;
	private ToolBarActionListener listener = null;

	public SchedulerToolBar() {
		init();
	}

	/**
	 * The add order sets the left-to-right placement and differs from construction order, with
	 * Calendar before Board. Each id is passed to SchedulerApp.ensureWindow on click and is the key
	 * setButtonEnabled matches on.
	 */
	private final void buildButtons() {
		try {
			SchedulerApp.getInstance();
			ToolBarButton newBtn = 		new ToolBarButton(11, "Document/Doc_New_Document_L.gif", "New", "New Schedule From Template", listener);
			ToolBarButton openBtn = 	new ToolBarButton(12, "Document/Doc_Open_L.gif", "Open", "Open Schedule", listener);
			ToolBarButton saveBtn = 	new ToolBarButton(14, "Document/Doc_Save_L.gif", "Save", "Save Schedule", listener);
			ToolBarButton printBtn = 	new ToolBarButton(18, "Document/Doc_Print_L.gif", "Print ", "Print/View", listener);
			
			ToolBarButton sheetsBtn = 	new ToolBarButton(51, "BDS/BDS_L.gif", "Sheets", "Show Breakdown Sheets", listener);
			ToolBarButton boardBtn =  	new ToolBarButton(91, "Stripboard/App_Board_L.gif", "Board", "Show Stripboard", listener);
			ToolBarButton caldayBtn = 	new ToolBarButton(116, "Stripboard/calendar-icon_24x24.gif", "Calendar", "Show Calendar", listener);
			
			ToolBarButton etBtn = 		new ToolBarButton(52, "Element/App_Element_L.gif", "Elements", "Show Element Quick Entry", listener);
			ToolBarButton calBtn = 		new ToolBarButton(92, "Calendar/App_Calendar_L.gif", "Calendars", "Show Calendar Manager", listener);
			ToolBarButton xBtn = 		new ToolBarButton(98, "Windows/Wnd_Close_All_L.gif", "Close All", "Close All Windows", listener);
			ToolBarButton helpBtn = 	new ToolBarButton(96, "App/Help/App_Help_L.gif", "Help", "Show Help", listener);
			
			// Separators split the bar into document actions, views, and close-all with help,
			// followed by a trailing separator.
			add(newBtn);
			add(openBtn);
			add(saveBtn);
			add(printBtn);
			addSeparator();
			add(sheetsBtn);
			add(caldayBtn);
			add(boardBtn);
			add(etBtn);
			add(calBtn);
			addSeparator();
			add(xBtn);
			add(helpBtn);
			addSeparator();			
		}
		catch (ToolBarException2 x) {
		}
	}

	private final void createListener() {
		try {
			listener = new ToolBarActionListener();
		}
		catch (ToolBarException2 x) {
		}
	}

	private final void init() {
		try {
			// The listener must exist before buildButtons runs. Otherwise each button receives a
			// null listener, which JButton ignores, and clicks reach nothing.
			createListener();
			buildButtons();
			// A button stores its caption but shows no text until updateText runs, so this call
			// sets every button's displayed text.
			setActive(active);
		}
		catch (ToolBarException2 x) {
		}
	}

	public void setActive(boolean active) {
		this.active = active;
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof ToolBarButton) {
				((ToolBarButton) comp).setTextVisible(active);
			}
		}
	}

	public void loadIcons() {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof ToolBarButton) {
				((ToolBarButton) comp).loadIcon();
			}
		}
	}

	/**
	 * ToolBarButton.loadAlternateIcon requests the same iconPath as loadIcon, so either method
	 * gives each button the same icon.
	 */
	public void loadAlternateIcons() {
		try {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof ToolBarButton) {
				((ToolBarButton) comp).loadAlternateIcon();
			}
		}
		}
		catch (ToolBarException2 x) {
		}
	}

	/**
	 * Every button with a matching id is changed, not just the first, and an id with no button is
	 * ignored. Example: 91 targets the Board button.
	 */
	public void setButtonEnabled(int id, boolean enabled) {
		for (int i = 0; i < getComponentCount(); i++) {
			Component comp = getComponent(i);
			if (comp instanceof ToolBarButton) {
				ToolBarButton b = ((ToolBarButton) comp);
				if (b.getId() == id) {
					b.setEnabled(enabled);
				}
			}
		}
	}

	/**
	 * Only VALUE_ONE shows captions; any other mode hides them.
	 */
	public void setMode(int mode) {
		boolean state = false;
		if (mode == ValueConstants.VALUE_ONE)
			state = true;
		setActive(state);
	}

	/**
	 * VALUE_THREE selects the alternate icons and VALUE_FOUR the regular ones. Any other state
	 * leaves icons unchanged.
	 */
	public void onStateChanged(int state) {
		if (state == ValueConstants.VALUE_THREE){
			loadAlternateIcons();
		}
		else if (state == ValueConstants.VALUE_FOUR) {
			loadIcons();
		}
	}
}
