package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * The Main Stripboard View.
 */
public class StripboardWindow extends AbstractEditor<SettingsPanel> implements PopupMenuProvider, ResultListener, SelectionListener, ConflictInspector.InspectedItem {

	/**
	 * Board type handed to the SettingsPanel display built in initialize.
	 */
	private static final BoardType DEFAULT_KIND;
	static {
		BoardType type = null;

		try {
			type = BoardType.STRIPBOARD;
		} catch (WindowException bwex) {}

		DEFAULT_KIND = type;
	}

	/**
	 * Field initializers run before the constructor body, so initialize can already use these
	 * actions.
	 */
	private ActionRegistry actions = new ActionRegistry();

	private PopupMenuBuilder contextMenu;
	private PopupMenuBuilder boardMenu;

	private ToolBarController toolBarController;
	private StripboardFormatListener menuController;

	/**
	 * Toolbar, display and menus are built before the controllers, which are then given this
	 * panel.
	 */
	public StripboardWindow() {
		super("StripboardWindowTitle");

		initialize();
		initControllers();
	}

	// ==== Display Panel Implementation =================

	public void onReady() {
		// Controllers register and the toolbar refreshes before the base class resets actions and
		// loads the selection.
		try {
			toolBarController.register();
			menuController.register();
			toolBarController.refresh();

			super.onReady();
		} catch (WindowException ex) {}
	}

	public void onFrameEvent() {
		try {
			// Base teardown runs first, then the controllers unregister, the reverse of onReady.
			super.onFrameEvent();

			toolBarController.unregister();
			menuController.unregister();
		} catch (WindowException ex) {}
	}

	// ==== Result Listener ==============================

	public void onResult(StripLayout layout) {
		try {
			getActions().setLayout(layout);
			getDisplay().onResult(layout);
		} catch (WindowException ex) {}
	}

	// ==== Selection Listener ===========================

	public void selectionChanged(CalendarModel calendar) {
		try {
			getDisplay().selectionChanged(calendar);
		} catch (WindowException ex) {}
	}

	// ==== Document Interface ===========================

	public String getTitle3() {
		return "Stripboard_Window";
	}

	// ==== Action Catalog ===============================

	public ActionRegistry getActions() {
		return actions;
	}

	// ==== Toolbar Items ================================

	public ArrayList getItems() {
		try {
			return ScheduleTaskUtils.toDisplayList(
				actions.insertDayBreakAction,
				actions.newStripAction,
					new JToolBar.Separator(),
				actions.zoomAction,
				actions.layoutAction,
					new JToolBar.Separator(),
				actions.reorderStripsAction,
					new JToolBar.Separator(),
				actions.cutAction,
				actions.pasteAction,
				actions.deleteAction,
				actions.stripEditAction,
				actions.boardEditAction,
					new JToolBar.Separator(),
				actions.showCalendarAction,
				actions.showBoneyardAction,
				actions.showConflictsAction);
		} catch (WindowException ex) {}

		return null;
	}

	// ==== Popup Menu ===================================

	public JPopupMenu getPopupMenu(int index) {
		JPopupMenu popup = null;

		try {
			if (index >= 0) {
				popup = contextMenu;
			} else if (index == -2) {
				popup = boardMenu;
			}
		} catch (WindowException ex) {}

		return popup;
	}

	// ==== Document Interface ===========================

	public void setDesign(Stripboard stripboard) {
		try {
			super.setDesign(stripboard);
			menuController.setSelected(stripboard);
		} catch (WindowException ex) {}
	}

	// ==== Private Implementation =======================

	private final void initialize() {
		try {
			buildToolBar();

			setDisplay(new SettingsPanel(DEFAULT_KIND, getSettings()));
			addComponent(new TotalPagesLabel());
			addComponent(new ShootingDayCountLabel());
			addComponent(new EndDateLabel());

			boardMenu = new PopupMenuBuilder(
				actions.newStripAction,
				actions.insertDayBreakAction,
				null,
				actions.pasteAction
			);

			// Each nested Object array starts with a title key string followed by actions and
			// nulls, the same shape as the top-level list.
			contextMenu = new PopupMenuBuilder(
				actions.newStripAction,
				actions.insertDayBreakAction,
				null,
				actions.zoomAction,
				actions.stripEditAction,
				null,
				new Object[] {
					"EditSubmenuTitle",
					actions.cutAction,
					actions.copyAction,
					actions.pasteAction,
					null,
					actions.deleteAction,
					null,
					actions.selectAllAction
				},
				new Object[] {
					"GotoSubmenuTitle",
					actions.homeAction,
					actions.helpAction,
					actions.previousAction,
					actions.nextAction,
					null,
					actions.showCalendarAction,
					actions.showBoneyardAction,
					actions.showConflictsAction
				},
				new Object[] {
					"SelectSubmenuTitle",
					actions.navigationAction,
					actions.boardEditAction,
					null,
					actions.boneyardAction,
					actions.printAction,
					null,
					actions.previousCalendarAction,
					actions.nextCalendarAction
				}
			);

			// Packing comes last so the frame is sized after the toolbar, display and labels are
			// in place.
			packFrame();
		} catch (WindowException ex) {}
	}

	private final void initControllers() {
		try {
			toolBarController = new ToolBarController(this);
			menuController = new StripboardFormatListener(this);
		} catch (WindowException ex) {}
	}

	private final void buildToolBar() {
		try {
			// ---- File Actions ----

			addAction(actions.insertDayBreakAction);
			addAction(actions.newStripAction);
			addSeparator();

			// ---- Zoom and Layout ----

			addAction(actions.zoomAction);
			addAction(actions.layoutAction);
			addSeparator();

			// ---- Smart Layout ----

			addAction(actions.reorderStripsAction);
			addSeparator();

			// ---- Object Edit ----

			addAction(actions.cutAction);
			addAction(actions.pasteAction);
			addAction(actions.deleteAction);
			addAction(actions.stripEditAction);
			addSeparator();
			addAction(actions.boardEditAction);
			addSeparator();

			// ---- Tools ----

			addAction(actions.headerBoardToggleAction);
			addAction(actions.autoDayBreakAction);
			addAction(actions.showCalendarAction);
			addAction(actions.showBoneyardAction);
			addAction(actions.showConflictsAction);
			addAction(actions.sortStripsAction);
			addSeparator();

			// ---- Pickers ----

				// -- Stripboard Design --

			addLabel(DESIGN_PICKER_TITLE);
			// Each picker combo is fixed to the toolbar width by sizeComboBox and follows a label
			// carrying its title key.
			addComponent((Component) sizeComboBox(actions.settings));

				// -- Board Type --

			addLabel(BOARD_PICKER_TITLE);
			addComponent((Component) sizeComboBox(actions.boardChoices));

				// -- Calendar --

			addLabel(CALENDAR_PICKER_TITLE);
			addComponent((Component) sizeComboBox(actions.calendarPicker));
		} catch (WindowException ex) {}
	}
}
