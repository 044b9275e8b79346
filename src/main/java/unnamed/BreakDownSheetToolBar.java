package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * This class implements the BreakDown Sheet Toolbar in the BreakDown Sheet View.
 * The toolbar contains Add, Merge, Delete, Duplicate, Renumber, Navigation, Category Setting and other editing buttons
 * for use in editing elements.
 */
public class BreakDownSheetToolBar extends ActionToolBar implements PropertyChangeListener, BoardListener
{
	//---------------------------------------------------------------------------------------------
	//
	// DATA AND CONSTANTS
	//
	//---------------------------------------------------------------------------------------------
	/**
	 * Holds constant for the active board
	 */
	public static final String activeBoardLabel = "Active Board";

	/**
	 * holds label for the navigate by label
	 */
	public static final String navigateByLabel = "Navigate By :";

	// debug logging
	private static final LogService.Log logger;

	/**
	 * Resolve the class logger once. If getLog throws ToolBarException3 the logger stays null, and
	 * the constructor's logger.info call then has no logger to use.
	 */
	static
	{
		LogService.Log l;

		try
		{
			l = LogService.getInstance().getLogger(BreakDownSheetToolBar.class);
		}
		catch (ToolBarException3 debugIgnore)
		{
			l = null;
		}
		logger = l;
	}

	// action ids
	private static final int actionAdd = 0;
	private static final int actionDuplicate = 1;
	private static final int actionMerge = 2;
	private static final int actionDelete = 3;
	private static final int actionRenumber = 4;
	private static final int actionFirst = 5;
	private static final int actionPrevious = 6;
	private static final int actionNext = 7;
	private static final int actionLast = 8;
	private static final int actionHideEmpty = 9;
	private static final int actionQuickEntry = 10;
	/**
	 * This id has no button of its own. It is reached only through performAction, for example from
	 * a "GenericAction" event.
	 */
	private static final int actionRemoveElement = 11;
	private static final int actionLinking = 12;
	private static final int actionRedFlag = 13;
	private static final int actionSort = 14;
	private static final int actionUndo = 15;
	private static final int actionRedo = 16;

	// Command buttons
	/**
	 * Add Sheet button
	 */
	public JButton addSheetButton;

	/**
	 * Duplicate Sheet button
	 */
	public JButton duplicateSheetButton;

	/**
	 * Merge Sheet button
	 */
	public JButton mergeSheetButton;

	/**
	 * Delete Sheet button
	 */
	public JButton deleteSheetButton;

	/**
	 * Renumber Sheet button
	 */
	public JButton renumberSheetsButton;

	/**
	 * First Sheet button
	 */
	public JButton firstSheetButton;

	/**
	 * Next Sheet button
	 */
	public JButton nextSheetButton;

	/**
	 * Previous Sheet button
	 */
	public JButton previousSheetButton;

	/**
	 * Last Sheet button
	 */
	public JButton lastSheetButton;

	/**
	 * Toggle to hide empty categories
	 */
	public JToggleButton hideEmptyButton;

	/**
	 * Quick Entry button
	 */
	public JButton quickEntryButton;

	/**
	 * Linking Manager button
	 */
	public JButton linkingButton;

	/**
	 * Red Flag Entry button
	 */
	public JButton redFlagButton;

    /**
     * Undo button
     */
    public JButton undoButton;

    /**
     * Redo button
     */
    public JButton redoButton;

	//---------------------------------------------------------------------------------------------
	//
	// Controls
	//
	//---------------------------------------------------------------------------------------------

	/**
	 * Combo box to select Sort By criteria for elements
	 */
	public JComboBox navigateByComboBox;

	/**
	 * store the selected state of hide empty
	 */
	public boolean hideEmptyWasSelected;

	/**
	 * name of toolbar
	 */
	public static final String toolBarName = "BDSheetToolBar";

	private MenuBuilder actionManager;

	// labels
	private static final String addSheetLabel = "Add Sheet";
	private static final String mergeSheetLabel = "Merge Sheet";
	private static final String duplicateSheetLabel = "Duplicate Sheet";
	private static final String deleteSheetLabel = "Delete Sheet";
	private static final String renumberSheetsLabel = "Renumber Sheets";
	private static final String goToFirstSheetLabel = "Goto First Sheet";
	private static final String goToNextSheetLabel = "Goto Next Sheet";
	private static final String goToPreviousSheetLabel = "Goto Previous Sheet";
	private static final String goToLastSheetLabel = "Goto Last Sheet";
	private static final String hideEmptyCategoryLabel = "Show/Hide Empty Category";
	private static final String quickEntryLabel = "Show Element Quick Entry";
	private static final String linkingManagerLabel = "Show Element Linking Manager";
	private static final String redFlagEntryLabel = "Show Red Flag Entry";
	private static final String undoLabel = "Undo";
	private static final String redoLabel = "Redo";

	//---------------------------------------------------------------------------------------------
	//
	// CONSTRUCTORS
	//
	//---------------------------------------------------------------------------------------------

	/**
	 * Constructs a BreakDownSheetToolBar.
	 */
	public BreakDownSheetToolBar(boolean hideEmpty)
	{
		// Order matters. The buttons must exist before initActionMap registers them, the combo is
		// added last so it sits at the right end, and updateNavigationSelection needs the combo.
		createEditButtons();
        createNavigationButtons();
        createViewButtons(hideEmpty);
        createUndoRedoButtons();
		createNavigationCombo();

		configureToolBar();

		initActionMap();

		updateNavigationSelection();

		logger.info("BreakDownSheet Toolbar setup completed");
	}

	//---------------------------------------------------------------------------------------------
	//
	// INITIALIZE
	//
	//---------------------------------------------------------------------------------------------
	private final void configureToolBar()
	{
		try {
			setFloatable(false);

			// Removing before adding keeps the toolbar registered once on the event bus, even if
			// this runs again.
			SchedulerApp.getComponentHelper().removeListener(BoardListener.class, this);
			SchedulerApp.getComponentHelper().addListener(BoardListener.class, this);

			setRollover(true);
		} catch (ToolBarException3 ignored) {
		}
	}

	private final void initActionMap()
	{
		try{
			// set up the action map so that we can handle short cut keys in the toolbar
			actionManager = new MenuBuilder();

			// These key codes mirror the KeyStrokes given to the matching ShortcutActions and the
			// letters in their tooltips. Change all three together.
			actionManager.addMenuItem(addSheetButton, addSheetLabel, KeyEvent.VK_B);
			actionManager.addMenuItem(mergeSheetButton, mergeSheetLabel);
			actionManager.addMenuItem(duplicateSheetButton, duplicateSheetLabel, KeyEvent.VK_D);
			actionManager.addMenuItem(deleteSheetButton, deleteSheetLabel);
			actionManager.addMenuItem(renumberSheetsButton, renumberSheetsLabel, KeyEvent.VK_T);

			actionManager.addSeparator();

			actionManager.addMenuItem(firstSheetButton, goToFirstSheetLabel, KeyEvent.VK_1);
			actionManager.addMenuItem(previousSheetButton, goToPreviousSheetLabel, KeyEvent.VK_LEFT);
			actionManager.addMenuItem(nextSheetButton, goToNextSheetLabel, KeyEvent.VK_RIGHT);
			actionManager.addMenuItem(lastSheetButton, goToLastSheetLabel, KeyEvent.VK_4);

			actionManager.addSeparator();

			actionManager.addMenuItem(hideEmptyButton, hideEmptyCategoryLabel);
			actionManager.addMenuItem(quickEntryButton, quickEntryLabel);
			actionManager.addMenuItem(linkingButton, linkingManagerLabel);
			actionManager.addMenuItem(redFlagButton, redFlagEntryLabel);

			actionManager.addMenuItem(undoButton, undoLabel );
			actionManager.addMenuItem(redoButton, redoLabel);
		}
		catch (Exception ex)
		{
			Tracer.trace("Error in preparing Action Menu items!");
		}
	}

	//---------------------------------------------------------------------------------------------
	//
	// BUTTON CREATION
	//
	//---------------------------------------------------------------------------------------------

	/**
	 * Creates the edit buttons on the Toolbar.
	 */
	private final void createEditButtons()
	{
		// Each button has its own try block, so one failing image or action does not stop the
		// rest. A button that fails stays null, and updateButtonStates skips null buttons.
		ToolbarAction action;

		//
		// ADD SHEET BUTTON
		//
		try
		{
			// create the kit and add the button
			action = new ToolbarAction(actionAdd, KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "BDS/BDS_New_Sheet_L.gif");

			addSheetButton = addActionButton(action);
			// The tooltip letter must match the VK_B keystroke above. The prefix is shown because
			// the keystroke uses the platform menu shortcut mask.
			addSheetButton.setToolTipText("Add Sheet (" + PlatformUtils.getShortcutPrefix() + "B)");
			addSheetButton.setFocusable(false);
		}
		catch (Throwable ex)
		{
			Tracer.traceError("Error creating Add Sheet Button: /images/add sheet 24.gif", "BDSheetToolBar", "addBDSCommandButtons", ex);
		}
		//
		// MERGE SHEET BUTTON
		//

		try
		{
			// create the kit and add the button
			action = new ToolbarAction(actionMerge, null, this, this, "BDS/BDS_Merge_Sheets_L.gif");

			mergeSheetButton = addActionButton(action);
			mergeSheetButton.setToolTipText("Merge Sheets");
			mergeSheetButton.setFocusable(false);
		}
		catch (Throwable ex)
		{
			Tracer.traceError("Error creating Merge Sheet Button: /images/merge sheets 24.gif", "BDSheetToolBar", "addBDSCommandButtons", ex);
		}
		//
		// DUPLICATE SHEET BUTTON
		//
		try
		{
			// create the kit and add the button
			action = new ToolbarAction(actionDuplicate, KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "BDS/BDS_Duplicate_Sheet_L.gif");

			duplicateSheetButton = addActionButton(action);
			duplicateSheetButton.setToolTipText("Duplicate Sheet (" + PlatformUtils.getShortcutPrefix() + "D)");
			duplicateSheetButton.setFocusable(false);
		}
		catch (Throwable ex)
		{
			Tracer.traceError("Error creating Duplicate Sheet Button: /images/duplicate sheets 24.gif", "BDSheetToolBar", "addBDSCommandButtons", ex);
		}
		//
		// DELETE SHEET BUTTON
		//
		try
		{
			// create the button
			action = new ToolbarAction(actionDelete, null, this, this, "Edit/Edit_Delete_L.gif");

			deleteSheetButton = addActionButton(action);
			deleteSheetButton.setToolTipText("Delete Sheet");
			deleteSheetButton.setFocusable(false);
		}
		catch (Throwable ex)
		{
			Tracer.traceError("Error creating Delete Sheet Button: /images/Delete 16.gif", "BDSheetToolBar", "addBDSCommandButtons", ex);
		}

		addSeparator();

		//
		// RENUMBER SHEETS BUTTON
		//
		try
		{
			// create the kit and add the button
			 action = new ToolbarAction(actionRenumber, KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this,"BDS/BDS_Renumber_Sheets_L.gif");

			renumberSheetsButton = addActionButton(action);
			renumberSheetsButton.setToolTipText("Renumber Sheets (" + PlatformUtils.getShortcutPrefix() + "T)");
			renumberSheetsButton.setFocusable(false);
		}
		catch (Throwable ex)
		{
			Tracer.traceError("Error creating Renumber Sheets Button: /images/renumber sheets 24.gif", "BDSheetToolBar", "addBDSCommandButtons", ex);
		}

		// The navigation buttons do not exist yet at this point, so only the renumber state is
		// applied now. The null checks in updateButtonStates skip the rest.
		updateButtonStates();

		addSeparator();
	}

	/**
	 * Creates the Navigation buttons on the Toolbar.
	 */
	private final void createNavigationButtons()
	{
		ToolbarAction action;
		// One try covers all four buttons, so an exception here leaves the later navigation
		// buttons null and the separator unadded.
		try {
			//
			// FIRST BUTTON
			//
			action = new ToolbarAction(actionFirst, KeyStroke.getKeyStroke(KeyEvent.VK_1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "Navigation/Move_First_L.gif");

			firstSheetButton = addActionButton(action);
			firstSheetButton.setToolTipText("First Sheet (" + PlatformUtils.getShortcutPrefix() + "1)");
			firstSheetButton.setFocusable(false);
			//
			// PREVIOUS BUTTON
			//
			action = new ToolbarAction(actionPrevious, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this,"Navigation/Move_Previous_L.gif");

			previousSheetButton = addActionButton(action);
			previousSheetButton.setToolTipText("Previous Sheet (" + PlatformUtils.getShortcutPrefix() + "Left)");
			previousSheetButton.setFocusable(false);
			//
			// NEXT BUTTON
			//
			action = new ToolbarAction(actionNext, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "Navigation/Move_Next_L.gif");

			nextSheetButton = addActionButton(action);
			nextSheetButton.setToolTipText("Next Sheet (" + PlatformUtils.getShortcutPrefix() + "Right)");
			nextSheetButton.setFocusable(false);
			//
			// LAST BUTTON
			//
			action = new ToolbarAction(actionLast, KeyStroke.getKeyStroke(KeyEvent.VK_4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "Navigation/Move_Last_L.gif");

			lastSheetButton = addActionButton(action);
			lastSheetButton.setToolTipText("Last Sheet (" + PlatformUtils.getShortcutPrefix() + "4)");
			lastSheetButton.setFocusable(false);

			addSeparator();
		} catch (ToolBarException3 ignored) {
		}
	}

	/**
	 * Creates  the View buttons.
	 */
	private final void createViewButtons(boolean hideEmpty)
	{
		ToolbarAction action;

		try {
			//
			// HIDE EMPTY BUTTON
			//
			action = new ToolbarAction(actionHideEmpty, null, this, this,"BDS/BDS_Hide_Empty_Categories_L.gif");

			// This is a toggle, so Swing flips its selection on click before performAction runs.
			// propertyChange depends on that.
			hideEmptyButton = addToggleButton(action);
			hideEmptyButton.setSelected(hideEmpty);
			hideEmptyButton.setFocusable(false);
			if (hideEmpty)
				hideEmptyButton.setToolTipText("Hide Empty Categories");
			else
				hideEmptyButton.setToolTipText("Show Empty Categories ");

			//
			// QUICK ENTRY BUTTON
			//
			action = new ToolbarAction(actionQuickEntry, null, this, this,"Element/App_Element_L.gif");

			quickEntryButton = addActionButton(action);
			quickEntryButton.setToolTipText("Element Quick Entry (" + PlatformUtils.getShortcutPrefix() + "E)");
			quickEntryButton.setFocusable(false);
			//
			// LINKING BUTTON
			//
			action = new ToolbarAction(actionLinking, null, this, this,"Element/App_Element_Linking_L.gif");

			linkingButton = addActionButton(action);
			linkingButton.setToolTipText("Element Linking (" + PlatformUtils.getShortcutPrefix() + "L)");
			linkingButton.setFocusable(false);

			//
			// RED FLAG BUTTON
			//

			action = new ToolbarAction(actionRedFlag, null, this, this,"RedFlag/Red_Flag_Single_L.gif");

			redFlagButton = addActionButton(action);
			redFlagButton.setToolTipText("Red Flag Entry (" + PlatformUtils.getShortcutPrefix() + "K)");
			redFlagButton.setFocusable(false);

			// Record the starting toggle state. propertyChange compares against it to tell whether
			// the toggle was already flipped.
			hideEmptyWasSelected = hideEmptyButton.isSelected();
		} catch (ToolBarException3 ignored) {
		}
	}

    /**
     * Creates Undo and Redo buttons.
     */
    public void createUndoRedoButtons()
    {
        ToolbarAction action;

        try {
            //
            // UNDO BUTTON
            //
            action = new ToolbarAction(actionUndo, null, this, this, "Stripboard/Undo.gif");

            undoButton = addActionButton(action);
            undoButton.setToolTipText("Undo (" + PlatformUtils.getShortcutPrefix() + "Z)");
            undoButton.setFocusable(false);

            //
            // REDO BUTTON
            //
            action = new ToolbarAction(actionRedo, null, this, this, "Stripboard/Redo.gif");

            redoButton = addActionButton(action);
            redoButton.setToolTipText("Redo (" + PlatformUtils.getShortcutPrefix() + "Shift + Z)");
            redoButton.setFocusable(false);

        } catch (ToolBarException3 ignored) {
        }
    }

	//---------------------------------------------------------------------------------------------
	//
	// IMPLEMENTATION
	//
	//---------------------------------------------------------------------------------------------
	/**
	 * Update navigation selection.
	 */
	public void updateNavigationSelection()
	{
		try {
			if (null != navigateByComboBox)
			{
				// The stored sort key SCHEDULE_DAY_NUMBER_LABEL is shown to the user as "Active
				// Board". This is the inverse of the mapping in getSelectedSortKey.
				String sortKey = SchedulerApp.getDocument().getBreakdownSheets().getSortMode();

				// adjust for display
				if (sortKey.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL))
					sortKey = activeBoardLabel;

				// Detach the listener while selecting, so a programmatic change does not come back
				// through actionSort and write the sort key again.
				navigateByComboBox.removeActionListener(actionListener);
				navigateByComboBox.setSelectedItem(sortKey);
				navigateByComboBox.addActionListener(actionListener);
			}
		} catch (ToolBarException3 ignored) {
		}
	}

	/**
	 * This handles the closing of a board window, sent by BoardEvent.
	 *
	 * @param   e   holds boardEvent.
	 */
	@Override
	public void onBoardWindowClosing(BoardEvent e)
	{
	}

	/**
	 * This handles the first board becoming active, sent by BoardEvent.
	 *
	 * @param   e   holds boardEvent.
	 */
	@Override
	public void onFirstBoardActivated(BoardEvent e)
	{
	}

	/**
	 * This handles the active board being cleared, sent by BoardEvent.
	 *
	 * @param   e   holds boardEvent.
	 */
	@Override
	public void onActiveBoardCleared(BoardEvent e)
	{
	}

	/**
	 * This handles a switch of the active board, sent by BoardEvent.
	 *
	 * @param   e   holds boardEvent.
	 */
	@Override
	public void onActiveBoardSwitched(BoardEvent e)
	{
	}

	/**
	 * This handles a named event returned by the Event Dispatch.
	 *
	 * @param   e   holds the event being dispatched
	 */
	@Override
	public void onNamedEvent(BoardEvent e)
	{
		// if the active board has changed, make sure the combo selection is synchronized
		if ("BoardActive".equals(e.getName()))
		{
			updateNavigationSelection();
		}

		if ("BoardModified".equals(e.getName()))
		{
			// The panel lookup may return null when that window is not present. In that case the
			// refresh is skipped.
			BreakdownSheetWindow view = (BreakdownSheetWindow)SchedulerApp.getPanel(51);

			if (null != view)
			{
				view.getTableView().refreshView();
			}
		}
	}

	/**
	* Refresh navigation items.
	*/
	private final void refreshNavigationItems()
	{
		if (null != navigateByComboBox)
		{
			// The listener stays detached while the items are rebuilt, so removeAllItems and
			// addItem cannot trigger a sort. updateNavigationSelection re-attaches it.
			navigateByComboBox.removeActionListener(actionListener);
			navigateByComboBox.removeAllItems();
			navigateByComboBox.addItem(ReportColumns.SHEET_LABEL);

			// Without an active board only the sheet choice is offered. "Active Board" and scenes
			// appear only when a board is active.
			if (null != SchedulerApp.getDocument().getStripBoards().getActiveBoard())
			{
				navigateByComboBox.addItem(activeBoardLabel);
				navigateByComboBox.addItem(ReportColumns.SCENES_LABEL);
			}

			updateNavigationSelection();
		}
	}

	/**
	 * Create combo box to allow user to specify run-time sorting for the BreakDown Sheet View
	 */
	private final void createNavigationCombo()
	{
		try {
			navigateByComboBox = new PopupComboBox();
			refreshNavigationItems();

			// The command is the decimal id as text, "14", which onAction parses back to
			// actionSort.
			navigateByComboBox.setActionCommand(String.valueOf(actionSort));

			sizeComboBox(navigateByComboBox);

			addSeparator();
			add(new JLabel(navigateByLabel));
			add(navigateByComboBox);
		} catch (ToolBarException3 ignored) {
		}
	}

	/**
	 * Change the hide empty setting.
	 */
	private final void toggleHideEmpty()
	{
		// The toggle has already changed state when this runs, so its current selection is the new
		// hide-empty value.
		boolean selected = hideEmptyButton.isSelected();

		// set the hide empty state
		if (SchedulerApp.isDocumentOpen())
			SchedulerApp.getDocument().getScheduleProp().setShowEmptyCategory(!selected);

		// change tooltip text for toggle button
		if (selected)
			hideEmptyButton.setToolTipText("Hide Empty Categories");
		else
			hideEmptyButton.setToolTipText("Show Empty Categories ");

		//If user changes the hide empty status then let the BreakdownSheetView do the corresponding action by firing this property
		firePropertyChange("HIDEEMPTY", 1, 0);
	}

	/**
	* Apply the sort order specified.
	*/
	private final void applySortOrder()
	{
		// A null or empty selection leaves the stored sort key and listeners untouched.
		String sortBy = getSelectedSortKey();

		if (!Utility.isEmpty(sortBy))
		{
			// update the record manager
			SchedulerApp.getDocument().getBreakdownSheets().setSortMode(sortBy);
			// A null new value differs from the non-null key, so the change event is always
			// delivered.
			firePropertyChange("SORT_BY", sortBy, null);
		}
	}

	/**
	* Get the selected sort key.
	*/
	public String getSelectedSortKey()
	{
		String sortKey = null;
		try {
			if (null != navigateByComboBox)
			{
				// "Active Board" is mapped back to SCHEDULE_DAY_NUMBER_LABEL, the key the record
				// manager stores. Any other item is returned as shown.
				sortKey = (String)navigateByComboBox.getSelectedItem();

				if (!Utility.isEmpty(sortKey))
				{
					// handle mapping
					if (sortKey.equals(activeBoardLabel))
					{
						sortKey = ReportColumns.SCHEDULE_DAY_NUMBER_LABEL;
					}
					else if (sortKey.equals(ReportColumns.SCENES_LABEL))
					{
						sortKey = ReportColumns.SCENES_LABEL;
					}
				}
			}

			return sortKey;
		} catch (ToolBarException3 ignored) {
			return null;
		}
	}

	//---------------------------------------------------------------------------------------------
	//
	// ACTION HANDLING
	//
	//---------------------------------------------------------------------------------------------

	/**
	 * Perform the specified Action
	 *
	 * @param actionId The Action ID to be performed
	 */
	public void performAction(int actionId)
	{
		// Each command fires with old 1 and new 0. PropertyChangeSupport drops events whose old
		// and new values are equal, so the differing values make every click reach listeners. An
		// unknown id fires nothing and only refreshes the button states.
		if (actionId == actionAdd)
		{
			firePropertyChange("ADD", 1, 0);
		}
		else if (actionId == actionDuplicate)
		{
			firePropertyChange("DUPLICATE", 1, 0);
		}
		else if (actionId == actionMerge)
		{
			firePropertyChange("MERGE", 1, 0);
		}
		else if (actionId == actionDelete)
		{
			firePropertyChange("DELETE", 1, 0);
		}
		else if (actionId == actionRenumber)
		{
			firePropertyChange("RENUMBER", 1, 0);
		}
		else if (actionId == actionFirst)
		{
			firePropertyChange("FIRST", 1, 0);
		}
		else if (actionId == actionPrevious)
		{
			firePropertyChange("PREVIOUS", 1, 0);
		}
		else if (actionId == actionNext)
		{
			firePropertyChange("NEXT", 1, 0);
		}
		else if (actionId == actionLast)
		{
			firePropertyChange("LAST", 1, 0);
		}
		else if (actionId == actionHideEmpty)
		{
			toggleHideEmpty();
		}
		else if (actionId == actionQuickEntry)
		{
			firePropertyChange("QUICKENTRY", 1, 0);
		}
		else if (actionId == actionLinking)
		{
			// show the linking manager
			firePropertyChange("LINKING", 1, 0);
		}
		else if (actionId == actionRedFlag)
		{
			// show the red flag entry
			firePropertyChange("REDFLAGENTRY", 1, 0);
		}
		else if (actionId == actionRemoveElement)
		{
			// remove the highlighted element if there is one
			firePropertyChange("REMOVEEL", 1, 0);
		}
		else if (actionId == actionSort)
		{
			applySortOrder();
		}
        else if (actionId == actionUndo)
        {
            firePropertyChange("UNDO", 1, 0);
        }
        else if (actionId == actionRedo)
        {
            firePropertyChange("REDO", 1, 0);
        }

		// reset the state of the screen
		updateButtonStates();
	}

	/**
	 * Default handler for button selection on this toolbar.
	 * @param e The event object which includes the action command which associates the action
	 *	with the button pushed.
	 */
	@Override
	public void onAction(ActionEvent e)
	{
		try {
			// The action command must be the decimal action id that was set on the ToolbarAction
			// or the combo.
			int actionId = Integer.parseInt(e.getActionCommand());

			performAction(actionId);
		} catch (ToolBarException3 ignored) {
		}
	}

	/**
	 * This method gets called when a bound property is changed.
	 * @param evt A PropertyChangeEvent object describing the event source
	 * and the property that has changed.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("GenericAction"))
		{
			// The old value carries the Integer action id, using the same numbering as the action
			// ids above.
			int action = ((Integer)evt.getOldValue()).intValue();

			// flip the toggle if its state has not changed since the last hide empty action
			if(action == actionHideEmpty && hideEmptyWasSelected == hideEmptyButton.isSelected())
				hideEmptyButton.setSelected(!hideEmptyButton.isSelected());
			// Record the current state for the next comparison.
			hideEmptyWasSelected = hideEmptyButton.isSelected();
			
			performAction(action);
		}
	}

	//---------------------------------------------------------------------------------------------
	//
	// STATE MANAGEMENT
	//
	//---------------------------------------------------------------------------------------------
	/**
	 * Updates the state of the buttons of the Breakdown Sheet Toolbar based on the status of the
	 * Board.
	 */
	public void updateButtonStates()
	{
		// Initialize Button States
		boolean next =  false;
		// Everything starts disabled, so with no open document first, previous, next, last and
		// renumber are all off. Undo and redo are left as they were.
		boolean previous = false;
		boolean last = false;
		boolean renumber = false;
		boolean first = false;

		// Enable Command buttons only when a document is open
		if (SchedulerApp.isDocumentOpen())
		{
			// keep the navigation combo in step with the current sort key
			updateNavigationSelection();

			SheetActions sheets = SheetActions.getInstance();
			SelectActiveSheetAction active = sheets.getFirstAction();

			String sortKey = SchedulerApp.getDocument().getBreakdownSheets().getSortMode();
			boolean sortByBoard = (sortKey.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL));

			// when navigating by board and the current strip has no elements, first, previous and last stay disabled
			boolean toPrune = (sortByBoard && BreakdownSheetView.isStripEnabled(active.getBoard().getCurrentStrip()));

			if (toPrune == false)
			{
				// A previous target strip existing enables both First and Previous, since either
				// one leads back from a non-first sheet.
				Strip strip = sheets.getPreviousAction().getPreviousSheet();

				previous = null != strip;
				first = null != strip;

				// Last is enabled unless the last sheet is already current.
				last = !sheets.getLastAction().isLastSheetSelected();
			}

			// Next stays enabled at the end when going to the next sheet creates a new sheet.
			// Otherwise it needs a real next target.
			next = true;
			ScheduleSettings settings = null;

			settings = SchedulerApp.getDocument().getScheduleProp();

			if (settings.isGotoNextSheetCreatesSheet() == false)
			{
				// determine if the next button should be active
				next = (null != sheets.getNextAction().getNextSheet());
			}

			// Renumber Sheets button is disabled when sheet numbers are locked.
			renumber = !settings.isSheetLockNumber();

            //Set the enable state of Undo and Redo button if changes are made
            //to the BreakDown Sheet View windows
            if(null != undoButton)
                undoButton.getAction().setEnabled(UndoManager.canUndo());
            if(null != redoButton)
                redoButton.getAction().setEnabled(UndoManager.canRedo());
		}

		// Set Command Button states
		if (null != firstSheetButton)
			firstSheetButton.getAction().setEnabled(first);

		if (null != nextSheetButton)
			nextSheetButton.getAction().setEnabled(next);

		if (null != previousSheetButton)
			previousSheetButton.getAction().setEnabled(previous);

		if (null != lastSheetButton)
			lastSheetButton.getAction().setEnabled(last);

		if (null != renumberSheetsButton)
			renumberSheetsButton.getAction().setEnabled(renumber);
	}

    /**
     *  Enable / Disable the Undo and Redo buttons on this toolbar
     */
    public void updateUndoRedoStates()
    {
        // Enable / Disable the Undo and Redo buttons on this toolbar
        if(null != undoButton)
            undoButton.getAction().setEnabled(UndoManager.canUndo());
        if(null != redoButton)
            redoButton.getAction().setEnabled(UndoManager.canRedo());
    }

	/**
	 *  Refresh the state of the controls
	 */
	public void refresh()
	{
		try {
			// Button states are refreshed first, then the combo items, which also resyncs the
			// combo selection.
			updateButtonStates();

			refreshNavigationItems();
		} catch (ToolBarException3 ignored) {
		}
	}

	/**
	 * Returns the action manager's items.
	 *
	 * @return  The action manager's items.
	 */
	public ArrayList getActions()
	{
		try {
			// These are the items registered in initActionMap, including separators added there.
			return actionManager.getItems();
		} catch (ToolBarException3 ignored) {
			return null;
		}
	}

	/**
	 * Returns the Previous Sheet action
	 *
	 * @return  Action The Previous Sheet action
	 */
	public Action getPreviousAction()
	{
		try {
			return previousSheetButton.getAction();
		} catch (ToolBarException3 ignored) {
			return null;
		}
	}

	/**
	 * Returns the Next Sheet action
	 *
	 * @return  Action The Next Sheet action
	 */
	public Action getNextAction()
	{
		try {
			return nextSheetButton.getAction();
		} catch (ToolBarException3 ignored) {
			return null;
		}
	}
}
