/*
 * Builds the stripboard toolbar's buttons and turns their commands into named property-change
 * events that other components listen for. The constructor creates the buttons only when a
 * document is open, builds the shortcut menu from those button fields, then registers the toolbar
 * as a ProgressReporter so undo and redo availability can be refreshed later. Button presses come
 * back either as a "GenericAction" property change, whose old value is the command id, or through
 * onAction. Both routes go to firePropertyForCommand, which re-fires the command under one of the
 * public property names. The header toggle's state is tracked separately so a press flips it
 * exactly once.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * Listens for property changes from its own toolbar actions and from outside callers, and receives
 * progress codes that refresh undo and redo.
 */
public class BoneyardToolBar extends BoardLayoutPanel
    implements PropertyChangeListener,
        ProgressReporter
{
    private static final LogService.Log logger = LogService.getInstance().getLogger(
        BoneyardToolBar.class);
    
    /**
     * Property names fired by firePropertyForCommand; listeners on this toolbar match on these
     * exact strings.
     */
    public static final String insertDayBreakProperty = "BoneyardToolBar:InsertDayBreak";
    public static final String insertBannerProperty = "BoneyardToolBar:InsertBanner";
    public static final String deleteAllDayBreaksProperty = "BoneyardToolBar:DeleteAllDayBreaks";
    public static final String autoAssignDayBreaksProperty = "BoneyardToolBar:AutoAssignDayBreaks";
    public static final String headerBoardEnabledProperty = "BoneyardToolBar:HeaderBoardEnabled";
    public static final String headerBoardSelectedProperty = "BoneyardToolBar:HeaderBoardSelected";
    public static final String hideShowAreaProperty = "BoneyardToolBar:HideShowArea";
    public static final String showHideHeaderProperty = "BoneyardToolBar:SHOW_HIDE_HEADER";
    public static final String sortProperty = "BoneyardToolBar:Sort";
    public static final String reorderStripsProperty = "BoneyardToolBar:REORDER_STRIPS";
    public static final String undoProperty = "BoneyardToolBar:Undo";
    public static final String redoProperty = "BoneyardToolBar:Redo";
    public static final String deleteStripProperty = "BoneyardToolBar:DeleteStrip";
    public static final String moveStripProperty = "BoneyardToolBar:MoveStrip";
    
    // Commands
    private static final int insertDayBreakCommand = 0;
    /**
     * Command ids are the ints given to each ToolbarAction and compared in firePropertyForCommand.
     * onAction compares their decimal text, so an action command of "3" means show unscheduled.
     */
    private static final int showUnscheduledCommand = 3;
    private static final int ignoredCommand = 4;
    private static final int sortCommand = 6;
    private static final int insertBannerCommand = 7;
    private static final int deleteAllDayBreaksCommand = 8;
	private static final int showHeaderCommand = 10;
    private static final int autoAssignDayBreaksCommand = 13;
    private static final int reorderStripsCommand = 14;
    private static final int undoCommand = 16;
    private static final int redoCommand = 17;
    private static final int deleteStripCommand = 18;
    private static final int moveStripCommand = 19;
    
    // Labels
    private static String insertDayBreakLabel = "Insert Day Break";
    /**
     * Labels for the shortcut menu items built in initShortcuts.
     */
    private static String insertBannerLabel = "Insert Banner";
    private static String deleteAllDayBreaksLabel = "Delete All Day Breaks";
    private static String autoDayBreaksLabel = "Auto Day Breaks";
    private static String cutStripsLabel = "Cut Strips";
    private static String pasteStripsLabel = "Paste Strips";
    private static String deleteStripsLabel = "Delete Strip(s)";
    private static String moveToStripboardLabel = "Move To Stripboard";
    private static String reorderStripsLabel = "Reorder Strips";
    private static String showStripboardLabel = "Show Stripboard";
    private static String showHideHeaderLabel = "Show/Hide Header board";
    private static String sortLabel = "Sort";
    private static String undoLabel = "Undo";
    private static String redoLabel = "Redo";
    
    // Buttons
    private JButton insertDayBreakButton;
    /**
     * These stay null when no document was open at construction, because initialize then skips
     * createButtons.
     */
    private JButton insertBannerButton;
    private JButton deleteAllDayBreaksButton;
    private JButton deleteStripButton;
    private JButton moveStripButton;
    private JButton cutButton;
    private JButton pasteButton;
    private JButton showUnscheduledButton;
    private JToggleButton showHeaderButton;
    private JButton undoButton;
    private JButton redoButton;
    
    // State
    private boolean headerSelected;
    private boolean unscheduledSelected;
    /**
     * Created in initShortcuts and read only by getShortcuts.
     */
    private MenuBuilder shortcutManager;
    
    
    /**
     * Builds the buttons, then the shortcuts, then registers for progress callbacks. initialize
     * must run before initShortcuts because the menu items are given the button fields.
     */
    public BoneyardToolBar()
    {
        super();
        
        initialize();
        initShortcuts();
        
        // Remove first so this toolbar is never registered twice
        SchedulerApp.getComponentHelper().removeListener(
            ProgressReporter.class,
            this);
        
        // Registers for setProgress calls, which keep the undo and redo buttons' enabled state
        // current.
        SchedulerApp.getComponentHelper().addListener(
            ProgressReporter.class,
            this);
        
        logger.info("Boneyard toolbar");
    }
    
    
    /**
     * A RuntimeFailure while building the menu is swallowed, so getShortcuts may return only the
     * items added before the failure.
     */
    private final void initShortcuts()
    {
        try
        {
   		    shortcutManager = new MenuBuilder();
   		    // This key choice has to match the keystroke and tooltip in createButtons. On Windows
   		    // it is the menu key plus comma; elsewhere it is Shift plus the menu key plus comma.
   		    shortcutManager.addMenuItem(insertDayBreakButton, 
   		        insertDayBreakLabel, 
   		        KeyEvent.VK_COMMA,
		        PlatformUtils.isWindows() ? 
		             Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() :
   		             InputEvent.SHIFT_MASK + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
   		    // Banner, cut and paste use a key code only; the modifier is whatever MenuBuilder's
   		    // two-argument-plus-key overload applies.
   		    shortcutManager.addMenuItem(insertBannerButton, insertBannerLabel, KeyEvent.VK_B);
   		    shortcutManager.addSeparator();
   		    shortcutManager.addMenuItem(deleteAllDayBreaksButton, deleteAllDayBreaksLabel);
   		    shortcutManager.addSeparator();
   		    shortcutManager.addMenuItem(cutButton, cutStripsLabel, KeyEvent.VK_X);
   		    shortcutManager.addMenuItem(pasteButton, pasteStripsLabel, KeyEvent.VK_V);
   		    shortcutManager.addMenuItem(deleteStripButton, deleteStripsLabel);
   		    shortcutManager.addMenuItem(moveStripButton, moveToStripboardLabel);
   		    shortcutManager.addSeparator();
   		    shortcutManager.addMenuItem(showUnscheduledButton, showStripboardLabel);
        }
        catch (RuntimeFailure e)
        {
        }
    }
    
    
    /**
     * Adds the stripboard and header-board buttons followed by a separator, and records the header
     * toggle's starting state in headerSelected.
     */
    private final void createHeaderButtons()
    {
		SchedulerApp.getIconLoader();
		
        this.showUnscheduledButton = addActionButton(new ToolbarAction(showUnscheduledCommand, null, this, this, "Stripboard/Show_Unscheduled_L.gif"));
        this.showUnscheduledButton.setToolTipText("Show Stripboard");
        this.showUnscheduledButton.setFocusable(false);
        this.unscheduledSelected = this.showUnscheduledButton.isSelected();
        
		this.showHeaderButton = addToggleButton(new ToolbarAction(showHeaderCommand, null, this, this, "Stripboard/Show_Headerboard_L.gif"));
		// The tooltip names the action that the next press performs: "View" when selected, "Hide"
		// otherwise. firePropertyForCommand and propertyChange reapply the same rule.
		this.showHeaderButton.setToolTipText(this.showHeaderButton.isSelected() ? "View Header Board" : "Hide Header Board");
	    this.showHeaderButton.setFocusable(false);
		// This is the starting point for the comparison made in propertyChange when a header
		// command arrives.
		this.headerSelected = this.showHeaderButton.isSelected();
	    
	    addSeparator();
    }
    
    
    /**
     * Creates the editing buttons in toolbar order, with separators between groups. None takes
     * focus, so pressing a button does not take keyboard focus away from the board.
     */
    private final void createButtons()
    {
		SchedulerApp.getIconLoader();
		
		// Insert Day Break
		
        this.insertDayBreakButton = addActionButton(new ToolbarAction(
            insertDayBreakCommand,
            PlatformUtils.isWindows() ? 
                KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false) :
                KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, InputEvent.SHIFT_MASK +
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
            this,
            this,
            "Stripboard/Insert_Daybreak_L.gif"));
        // Shows the same chord that initShortcuts registers: the shortcut prefix plus "," on
        // Windows, and "⇧" plus the prefix plus "," elsewhere.
        this.insertDayBreakButton.setToolTipText("Insert Day Break (" +
            (PlatformUtils.isWindows() ? (PlatformUtils.getShortcutPrefix() + ",") : "⇧" + PlatformUtils.getShortcutPrefix() + ",") + ")");
        this.insertDayBreakButton.setFocusable(false);
        
        // Insert Banner
        
        this.insertBannerButton = addActionButton(new ToolbarAction(
            insertBannerCommand,
            KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
            this,
            this,
            "Stripboard/Insert_Banner_L.gif"));
        this.insertBannerButton.setToolTipText("Insert Banner (" + PlatformUtils.getShortcutPrefix() + "B)");
        this.insertBannerButton.setFocusable(false);
        
        // Seperator
        
        addSeparator();
        
        // Delete All Day Breaks
        
        this.deleteAllDayBreaksButton = addActionButton(new ToolbarAction(deleteAllDayBreaksCommand, null, this, this, "Stripboard/Delete_All_Daybreaks_L.gif"));
        this.deleteAllDayBreaksButton.setToolTipText("Delete All Day Breaks");
        this.deleteAllDayBreaksButton.setFocusable(false);
        
        // Seperator
        
        addSeparator();
        
        // Cut
        
        this.cutButton = addActionButton(SchedulerApp.getEditActions().cutAction);
        // Cut and paste reuse the application's shared edit actions instead of ToolbarAction, so
        // they send no command id to this toolbar.
        this.cutButton.setToolTipText("Cut (" + PlatformUtils.getShortcutPrefix() + "X)");
        this.cutButton.setFocusable(false);
        
        // Paste
               
        this.pasteButton = addActionButton(SchedulerApp.getEditActions().pasteAction);
        this.pasteButton.setToolTipText("Paste (" + PlatformUtils.getShortcutPrefix() + "V)");
        this.pasteButton.setFocusable(false);
        
        // Delete Strip
						
		this.deleteStripButton = addActionButton(new ToolbarAction(deleteStripCommand, null, this, this, "Edit/Edit_Delete_L.gif"));
		this.deleteStripButton.setToolTipText("Delete Strip(s)");
		this.deleteStripButton.setFocusable(false);
		
		// Move Strip(s)
		
		this.moveStripButton = addActionButton(new ToolbarAction(moveStripCommand, null, this, this, "Stripboard/Move_To_Stripboard_L.gif"));
		this.moveStripButton.setToolTipText("Move To Stripboard");
		this.moveStripButton.setFocusable(false);
                
        // Seperator
        
        addSeparator();
        
        // Undo
        
        this.undoButton = addActionButton(new ToolbarAction(
            undoCommand,
            KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
            this,
            this,
            "Stripboard/Undo.gif"));
        this.undoButton.setToolTipText("Undo (" + PlatformUtils.getShortcutPrefix() + "Z)");
        // Undo starts enabled only if the history reports it is available. Later changes come
        // through setProgress with code 2.
        boolean undoEnabled = StripHistoryUtil.registerUndoAndCheck();
        this.undoButton.setEnabled(undoEnabled);
        this.undoButton.setFocusable(false);
        
        // Redo
        
        this.redoButton = addActionButton(new ToolbarAction(
            redoCommand,
            null,
            this,
            this,
            "Stripboard/Redo.gif"));
        this.redoButton.setToolTipText("Redo (" + PlatformUtils.getShortcutPrefix() + "Shift + Z)");
        // Redo's starting state comes from the history in the same way; setProgress with code 3
        // refreshes it later.
        boolean redoEnabled = StripHistoryUtil.registerRedoAndCheck();
        this.redoButton.setEnabled(redoEnabled);
        this.redoButton.setFocusable(false);
    }
    
    
    /**
     * A RuntimeFailure from setRollover is ignored, and the toolbar keeps working without the
     * rollover effect.
     */
    private final void enableRollover()
    {
        try
        {
            setRollover(true);
        }
        catch (RuntimeFailure e)
        {
        }
    }
    
    
    /**
     * Builds nothing when no document is open. A RuntimeFailure part way through leaves only the
     * buttons created before it.
     */
    private final void initialize()
    {
        try
        {
            if (!SchedulerApp.isNoDocument())
            {
                enableRollover();
                createButtons();
                createHeaderButtons();
                initLayout();
                initBoard();
            }
        }
        catch (RuntimeFailure sre){
        }
    }
    
    
    /**
     * Code 20 is the same value that firePropertyForCommand sends as the new value of
     * hideShowAreaProperty. The button is shown selected when flag is false.
     */
    public void onCommandState(int commandID, boolean flag)
    {
		if (commandID == 20)
		{
		    this.showUnscheduledButton.setSelected(!flag);
		}
		// Runs for every code, but only code 20 changes the tooltip.
		updateUnscheduledTooltip(commandID);
	}
	
	
	/**
	 * The tooltip reads "View Unscheduled" while the button is selected and "Hide Unscheduled"
	 * otherwise.
	 */
	public void updateUnscheduledTooltip(int commandID)
	{
	    try
        {
            if (commandID == 20)
            {
                this.showUnscheduledButton.setToolTipText( 
                    this.showUnscheduledButton.isSelected() ?
                    "View Unscheduled" :
                    "Hide Unscheduled");
            }
        }
        catch (RuntimeFailure e)
        {
        }
	}
    
    
	/**
	 * Enables or disables only the header toggle; any RuntimeFailure is swallowed.
	 */
	public void setHeaderEnabled(boolean flag)
    {
        try
        {
            this.showHeaderButton.setEnabled(flag);
        }
        catch (RuntimeFailure sre)
        {
        }
    }
    
    
    /**
     * Maps a command id to its property name. Most events are fired with old value 1 and new value
     * 0, because firePropertyChange sends nothing when the old and new values are equal. Ids with
     * no branch fire nothing.
     */
    private final void firePropertyForCommand(int commandID)
    {
		if (commandID == insertDayBreakCommand)
		{
			firePropertyChange(insertDayBreakProperty, 1, 0);
		}
		else if (commandID == insertBannerCommand)
		{
			firePropertyChange(insertBannerProperty, 1, 0);
		}
		else if (commandID == deleteAllDayBreaksCommand)
		{
			firePropertyChange(deleteAllDayBreaksProperty, 1, 0);
		}
		else if (commandID == autoAssignDayBreaksCommand)
		{
			firePropertyChange(autoAssignDayBreaksProperty, 1, 0);
		}
		else if (commandID == showUnscheduledCommand)
		{
            // Uses -1 and 20 instead of 1 and 0, so listeners get 20 as the new value, the same
            // code that onCommandState handles.
            firePropertyChange(hideShowAreaProperty, -1, 20);
		}
		else if (commandID == ignoredCommand)
		{
		    // No property is fired for this command
		}
		else if (commandID == showHeaderCommand)
		{
			firePropertyChange(showHideHeaderProperty, 1, 0);
			// Refreshes the tooltip after the event so it matches the toggle's current selection.
			showHeaderButton.setToolTipText(showHeaderButton.isSelected() ? "View Header Board" : "Hide Header Board");
		}
		else if (commandID == sortCommand)
		{
			firePropertyChange(sortProperty, 1, 0);
		}
		else if (commandID == reorderStripsCommand)
		{
			firePropertyChange(reorderStripsProperty, 1, 0);
		}
		else if (commandID == undoCommand)
		{
			firePropertyChange(undoProperty, 1, 0);
		}
		else if (commandID == redoCommand)
		{
			firePropertyChange(redoProperty, 1, 0);
		}
		else if (commandID == deleteStripCommand)
		{
			firePropertyChange(deleteStripProperty, 1, 0);
		}
		else if (commandID == moveStripCommand)
		{
			firePropertyChange(moveStripProperty, 1, 0);
		}
	}
	
	
	/**
	 * Handles three property names. The new value, and for "GenericAction" the old value, must be
	 * a non-null Integer, or the cast or the unboxing throws.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		Object newValue = null;
		String propertyName = evt.getPropertyName();
		
		newValue = evt.getNewValue();
		
		// A new value of 1 enables the header toggle; any other value disables it.
		if (propertyName.equals(headerBoardEnabledProperty))
		{
			Integer newInt = (Integer)newValue;
			setHeaderEnabled(newInt.intValue() == 1);
		}
		else if (propertyName.equals(headerBoardSelectedProperty))
		{
			// Sets the toggle from outside and re-syncs headerSelected, so the next header command
			// compares against this state.
			Integer newInt = (Integer)newValue;
			showHeaderButton.setSelected(newInt.intValue() == 1);
			headerSelected = showHeaderButton.isSelected();
			showHeaderButton.setToolTipText(showHeaderButton.isSelected() ? "View Header Board" : "Hide Header Board");
		}
		else if (propertyName.equals("GenericAction"))
		{
			Integer oldInt = (Integer)evt.getOldValue();
			// For the header command, headerSelected holds the selection seen on the previous
			// event. If it still equals the current selection, the press has not flipped the
			// toggle yet, so it is flipped here. Example: headerSelected false and button false
			// gives true; button already true is left as is.
			if (oldInt.intValue() == showHeaderCommand)
			{
				if (headerSelected == showHeaderButton.isSelected()) // The property has not been swapped, toggle it.
				{
					showHeaderButton.setSelected(!showHeaderButton.isSelected());
				}
			}
			// Saved for every command, not just the header one, so the comparison above always
			// uses the most recent state.
			headerSelected = showHeaderButton.isSelected();
			firePropertyForCommand(oldInt.intValue());
		}
	}
	
	
	/**
	 * ProgressReporter implementation
	 */
	@Override
	public void stop()
	{
	}
	
	
	/**
	 * Progress code 2 refreshes undo and code 3 refreshes redo; other codes do nothing. The null
	 * checks cover a toolbar built while no document was open.
	 */
	@Override
	public void setProgress(int progress)
	{
	    if (progress == 2 && undoButton != null)
	    {
	        undoButton.setEnabled(StripHistoryUtil.canUndo());
	    }
	    else if (progress == 3 && redoButton != null)
	    {
	        redoButton.setEnabled(StripHistoryUtil.canRedo());
	    }
	}
	
	
	/**
	 * Handles only four commands, matched by their action-command string. A command that
	 * Utility.isEmpty reports as empty is ignored.
	 */
	@Override
	public void onAction(ActionEvent event)
	{
        try
        {
            String action = event.getActionCommand();
            if (Utility.isEmpty(action)) 
            {
                return;
            }
            
            // Compares against the decimal text of each id, for example "8" for deleting all day
            // breaks.
            if (action.equals(String.valueOf(showUnscheduledCommand)))
            {
                firePropertyForCommand(showUnscheduledCommand);
            }
			else if (action.equals(String.valueOf(deleteAllDayBreaksCommand)))
			{
				firePropertyForCommand(deleteAllDayBreaksCommand);
			}
			else if (action.equals(String.valueOf(autoAssignDayBreaksCommand)))
			{
				firePropertyForCommand(autoAssignDayBreaksCommand);
			}
			else if (action.equals(String.valueOf(reorderStripsCommand)))
			{
				firePropertyForCommand(reorderStripsCommand);
			}
        }
        catch (RuntimeFailure sre)
        {
        }
	}
	
	
	/**
	 * Returns the MenuBuilder's items, or null if reading them throws RuntimeFailure.
	 */
	public ArrayList getShortcuts()
	{
	    try
        {
            return shortcutManager.getItems();
        }
        catch (RuntimeFailure sre)
        {
            return null;
        }
	}
}
