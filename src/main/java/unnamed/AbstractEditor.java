/*
 * Base toolbar panel for strip editors that keeps a SelectionModel of StripView3 items in step
 * with its display, with the panels registered under ids 91 and 115, and with the application's
 * edit actions. onReady resets the action catalog, starts watching board events, pulls the other
 * panels' selections and refreshes selection and actions. onFrameEvent undoes that wiring and
 * closes the schedule once no schedule frame remains. Selection changes refresh action enablement,
 * board events reload the selection, and global edit commands arrive as property-change names
 * routed to this editor's ActionCatalog.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public abstract class AbstractEditor<T extends JComponent & DisplayPanelApi> extends ToolbarDisplayPanel<T> implements ItemListProvider {

	public static final String DESIGN_PICKER_TITLE = "StripboardEditorDesignPickerTitle";
	public static final String BOARD_PICKER_TITLE = "StripboardEditorBoardPickerTitle";
	public static final String CALENDAR_PICKER_TITLE = "StripboardEditorCalendarPickerTitle";

	/**
	 * Shared with the display through getSettings; the listener added in init refreshes the
	 * actions on every change.
	 */
	private SelectionModel selection = new SelectionModel();
	private Stripboard design;
	/**
	 * Created in init, registered in onReady and unregistered in onFrameEvent, so board events
	 * reload the selection only between those two calls.
	 */
	private BoardEventAdapter selectionWatcher;

	public AbstractEditor(String title) {
		super(title);
		init();
	}

	// ==== DisplayPanel Implementation ==================

	public void onReady() {
		try {
			ActionCatalog actions = getActions();

			// Actions are reset before styling and loading, and refreshActions runs after the
			// selection is loaded so enablement reflects it.
			actions.reset();
			selectionWatcher.register();

			styleDisplay(actions);

			loadBoardSelection();

			refreshSelection();
			refreshActions();

			super.onReady();
		} catch (EditAbortException ex) {}
	}

	public void onFrameEvent() {
		super.onFrameEvent();

		ActionCatalog actions = getActions();

		selection.clear();

		actions.setContext((ActionContext) null);
		actions.clearContext();

		// Unregistering stops board events from reloading the selection of a panel whose frame is
		// being torn down.
		selectionWatcher.unregister();

		configure(actions);

		// the last window is gone, so close the open documents
		if (SchedulerApp.getWindowManager().getScheduleFrames().length == 0) {
			SchedulerApp.getDocumentManager().tryCloseSchedule();
		}
	}

	// ==== Selection Model ==============================

	public SelectionModel getSettings() {
		return selection;
	}

	// ==== ItemSelector Implementation ==================

	public SelectionState2 saveSelection() {
		SelectionState2 state = null;

		try {
			state = new SelectionState2(selection.getSelected());
		} catch (EditAbortException ex) {}

		return state;
	}

	/**
	 * A non-null snapshot is matched against the display's current groups through selectNew; the
	 * matches become the selection and are passed to showItems.
	 */
	public void restoreSelection(SelectionState2 state) {
		if (state == null) {
			selection.clear();
		} else {
			T dp = getDisplay();

			selection.setSelection(state.selectNew(dp.getGroups()));
			showItems(selection.getSelected());
		}
	}

	/**
	 * Identity check: the shared EMPTY_ITEMS list stands for every item of getList, which is then
	 * selected as a whole.
	 */
	public void setSelectedItems(List<StripView3> items) {
		if (items == AbstractSelectionModel.EMPTY_ITEMS) {
			items = getList().asList();
		}

		selection.setAll(items, true);
	}

	/**
	 * Here EMPTY_ITEMS, again by identity, clears the whole selection; any other list is
	 * deselected item by item through setAll with false.
	 */
	public void removeSelectedItems(List<StripView3> items) {
		try {
			if (items == AbstractSelectionModel.EMPTY_ITEMS) {
				selection.clear();
			} else {
				selection.setAll(items, false);
			}
		} catch (EditAbortException ex) {}
	}

	/**
	 * Are any items currently selected?
	 */
	public boolean hasSelection() {
		boolean gotSelection = false;

		try {
			gotSelection = selection.size() != 0;
		} catch (EditAbortException ex) {}

		return gotSelection;
	}

	public boolean isSelected(StripView3 item) {
		boolean found = false;

		try {
			found = selection.contains(item);
		} catch (EditAbortException ex) {}

		return found;
	}

	/**
	 * First task ScheduleTaskUtils finds in the selection, or null when the lookup aborts.
	 */
	public StripView3 getSelected() {
		StripView3 selected = null;

		try {
			selected = ScheduleTaskUtils.findFirstTask(selection);
		} catch (EditAbortException ex) {}

		return selected;
	}

	// ==== Implementation Methods =======================

	public abstract ActionCatalog getActions();

	public Stripboard getSchedule() {
		return design;
	}

	/**
	 * Order matters: the actions and display get the new board before the selection is reset to its
	 * first strip and synced with the display.
	 */
	public void setDesign(Stripboard stripboard) {
		design = stripboard;
		getActions().setStripboard(stripboard);
		getDisplay().setStripboard(stripboard);
		selection.clear();

		StripViewEditor se = getDisplayModel().getBoard();

		if (se.size() != 0) {
			selection.select(se.get(0));
		}

		refreshSelection();
	}

	/**
	 * Routes a global edit command by property name. "Update" names only set the passed action's
	 * enabled state from the matching catalog action, with select all always enabled. The other
	 * names run the catalog action with a null event, and undo and redo go to the document's
	 * UndoHistory. Unknown names are ignored.
	 */
	public void updateAction(String name, Action action) {
		ActionCatalog actions = getActions();

		if (name.equals("SchedulerActions:UpdateUndo")) {
			action.setEnabled(actions.canUndo());
		} else if (name.equals("SchedulerActions:Undo")) {
			getUndoManager().undo();
		} else if (name.equals("SchedulerActions:UpdateRedo")) {
			action.setEnabled(actions.canRedo());
		} else if (name.equals("SchedulerActions:Redo")) {
			getUndoManager().redo();
		} else if (name.equals("SchedulerActions:UpdateCut")) {
			action.setEnabled(actions.cutAction.isEnabled());
		} else if (name.equals("SchedulerActions:Cut")) {
			actions.cutAction.actionPerformed(null);
		} else if (name.equals("SchedulerActions:UpdateCopy")) {
			action.setEnabled(actions.copyAction.isEnabled());
		} else if (name.equals("SchedulerActions:Copy")) {
			actions.copyAction.actionPerformed(null);
		} else if (name.equals("SchedulerActions:UpdateDelete")) {
			action.setEnabled(actions.deleteAction.isEnabled());
		} else if (name.equals("SchedulerActions:Delete")) {
			actions.deleteAction.actionPerformed(null);
		} else if (name.equals("SchedulerActions:UpdatePaste")) {
			action.setEnabled(actions.pasteAction.isEnabled());
		} else if (name.equals("SchedulerActions:Paste")) {
			actions.pasteAction.actionPerformed(null);
		} else if (name.equals("SchedulerActions:UpdateSelectAll")) {
			action.setEnabled(true);
		} else if (name.equals("SchedulerActions:SelectAll")) {
			actions.selectAllAction.actionPerformed(null);
		}
	}

	public void setDisplay(T display) {
		try {
			super.setDisplay(display);
			// The layout in use is the session's active strip design. If super.setDisplay aborts,
			// the actions keep the old layout.
			getActions().setLayout(SchedulerApp.isDocumentOpen()
				? SchedulerApp.getDocument().getStripDesigns().getActiveDesign() : null);
		} catch (EditAbortException ex) {}
	}

	// ==== Utility Methods ==============================

	public static JComboBox sizeComboBox(JComboBox cb) {
		return ActionToolBar.sizeComboBox(cb);
	}

	// ==== Private Methods ==============================

	private void init() {
		try {
			selection.addListener(new SelectionListener() {
				public void onSelectionChanged(SelectionEvent si) {
					try {
						AbstractEditor.refreshActionsOf(AbstractEditor.this);
					} catch (EditAbortException ex) {}
				}
			});

			selectionWatcher = new BoardEventAdapter() {
				public void onEventReceived(BoardEvent evt) {
					try {
						AbstractEditor.reloadBoard(AbstractEditor.this);
					} catch (EditAbortException ex) {}
				}
			};

			// The listener forwards each property change from the application's edit actions to
			// updateAction on this editor.
			SchedulerApp.getEditActions().addListener(new ActionStateListener(), this);
		} catch (EditAbortException ex) {}
	}

	// ---- Reload Board Selection ----

	private final void loadBoardSelection() {
		try {
			// The schedule's selected strips are those selected in the stripboard (91) and
			// boneyard (115) windows; a missing window counts as having nothing selected. Only
			// the strips this display shows are taken.
			for (int id : new int[] {91, 115}) {
				AbstractSelectionModel board = (AbstractSelectionModel) SchedulerApp.getPanel(id);
				// selectNew keeps only the saved items present in this editor's list; each window
				// found has its result applied in turn through setSelectedItems.
				if (board != null) setSelectedItems(board.saveSelection().selectNew(getList()));
			}
		} catch (EditAbortException ex) {}
	}

	// ---- Refresh Selection ----

	private final void refreshSelection() {
		T display = getDisplay();
		// With no display, null is propagated in place of the display's selection.
		if (display != null) propagateSelection(display.getSelection());
		else propagateSelection((StripViewCollection) null);
	}

	// ---- Refresh Actions ----

	private final void refreshActions() {
		try {
			getActions().updateAll();
		} catch (EditAbortException ex) {}
	}

	private final UndoHistory getUndoManager() {
		UndoHistory history = null;

		try {
			history = SchedulerApp.getDocument().getStripBoards().getUndoHandler();
		} catch (EditAbortException ex) {}

		return history;
	}

	// ==== Static Methods ===============================

	public static void refreshActionsOf(AbstractEditor se) {
		se.refreshActions();
	}

	/**
	 * Static entry point the anonymous board watcher in init uses to reach the private reload.
	 */
	public static void reloadBoard(AbstractEditor se) {
		se.loadBoardSelection();
	}

	// ==== Inner Classes ================================

	protected class ActionStateListener extends JComponent implements PropertyChangeListener {

		public ActionStateListener() {
			super();
		}

		public void propertyChange(PropertyChangeEvent evt) {
			Action action = null;
			Object oldValue = evt.getOldValue();

			// Only an Action carried as the event's old value is forwarded; any other value
			// reaches updateAction as null.
			if (oldValue instanceof Action) {
				action = (Action) oldValue;
			}

			updateAction(evt.getPropertyName(), action);
		}
	}
}
