/*
 * Builds the stripboard tool bar: edit and view buttons, a calendar picker, and a matching set of
 * menu items. It turns button presses into named property-change events that other components
 * listen for. Each tool bar button is backed by a ToolbarAction carrying an integer code. Presses
 * arrive either as a "GenericAction" property change, whose old value holds the code, or as an
 * action command string, and both routes end in fireAction, which maps the code to one of the
 * public event names. Undo and redo take their enabled state from StripHistoryUtil when created,
 * and onModeChange refreshes it (mode 2 for undo, 3 for redo).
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
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * Scheduler stripboard tool bar.
 */
public class StripToolBar extends BoardLayoutPanel
    implements PropertyChangeListener, ModeListener
{

  /**
   * Event name for inserting a daybreak
   */
  public final static String INSERT_DAY_BREAK = "StripToolBar:InsertDayBreak";

  /**
   * Event name for inserting a banner
   */
  public final static String INSERT_BANNER = "StripToolBar:InsertBanner";
  
  /**
   * Event name for deleting all daybreaks
   */
  public final static String DELETE_ALL_DAY_BREAKS = "StripToolBar:DeleteAllDayBreaks";

  /**
   * Event name for automatically assigning daybreaks
   */
  public final static String AUTO_ASSIGN_DAY_BREAKS =
      "StripToolBar:AutoAssignDayBreaks";

  /**
   * Event name for enabling/disabling the headerboard button
   */
  public final static String HEADER_BOARD_ENABLED = "StripToolBar:HeaderBoardEnabled";

  /**
   * Event name for selecting headerboard
   */
  public final static String HEADER_BOARD_SELECTED = "StripToolBar:HeaderBoardSelected";

  /**
   * Event name for hiding or showing extra board
   */
  public final static String HIDE_SHOW_AREA = "StripToolBar:HideShowArea";

  /**
   * Event name for hiding or showing headerboard
   */
  public final static String SHOW_HIDE_HEADER = "StripToolBar:SHOW_HIDE_HEADER";

  /**
   * Event name for sorting strips
   */
  public final static String SORT = "StripToolBar:Sort";
  
  /**
   * Event name for reordering strips.
   */
  public final static String REORDER_STRIPS = "StripToolBar:REORDER_STRIPS";
  
  /**
   * Event name for undoing strip edit.
   */
  public final static String UNDO = "StripToolBar:Undo";
  
  /**
   * Event name for redoing strip edit.
   */
  public final static String REDO = "StripToolBar:Redo";

  /**
   * Event name for deleting strip.
   */
  public final static String DELETE_STRIP = "StripToolBar:DeleteStrip";

  /**
   * Event name for moving strip.
   */
  public final static String MOVE_STRIP = "StripToolBar:MoveStrip";

  // these are the codes sent in corresponding events

  private static final int INSERT_DAY_BREAK_CODE = 0;

  /**
   * Codes are matched as ints in fireAction and as decimal strings in onAction, so
   * HIDE_SHOW_AREA_CODE arrives there as the command "3"; values must stay distinct or an earlier
   * branch would capture a later code.
   */
  private static final int HIDE_SHOW_AREA_CODE = 3;

  private static final int UNUSED_CODE_4 = 4;

  private static final int SORT_CODE = 6;

  private static final int INSERT_BANNER_CODE = 7;

  private static final int DELETE_ALL_DAY_BREAKS_CODE = 8;

  /**
   * Shared by the header board toggle, which propertyChange handles specially before the code is
   * dispatched.
   */
  private static final int HEADER_BOARD_CODE = 10;
  
  private static final int AUTO_ASSIGN_DAY_BREAKS_CODE = 13;
  
  private static final int REORDER_STRIPS_CODE = 14;
  
  private static final int UNDO_CODE = 16;
  
  private static final int REDO_CODE = 17;

  private static final int DELETE_STRIP_CODE = 18;

  private static final int MOVE_STRIP_CODE = 19;

  // labels

  static
  {
    // Static initialisers run in source order, so this block assigns the label fields before their
    // declarations below are reached. Those declarations have no initialiser and so keep these
    // values; adding one, such as = null, would overwrite the label set here.
    try
    {
      INSERT_DAY_BREAK_LABEL = "Insert Day Break";
      INSERT_BANNER_LABEL = "Insert Banner";
      DELETE_ALL_DAY_BREAKS_LABEL = "Delete All Day Breaks";
      AUTO_DAY_BREAKS_LABEL = "Auto Day Breaks";
      CUT_STRIPS_LABEL = "Cut Strips";
      PASTE_STRIPS_LABEL = "Paste Strips";
      REORDER_STRIPS_LABEL = "Reorder Strips";
      DELETE_STRIP_LABEL = "Delete Strip(s)";
      MOVE_TO_BONEYARD_LABEL = "Move To Boneyard";
      SHOW_BONEYARD_LABEL = "Show Boneyard";
      SHOW_HIDE_HEADER_LABEL = "Show/Hide Header board";
      SORT_LABEL = "Sort";
      UNDO_LABEL = "Undo";
      REDO_LABEL = "Redo";
    }
    catch (StripToolBarException ex)
    {
    }
  }

  private static String INSERT_DAY_BREAK_LABEL;

  private static String INSERT_BANNER_LABEL;

  private static String DELETE_ALL_DAY_BREAKS_LABEL;
  
  private static String AUTO_DAY_BREAKS_LABEL;
  
  private static String CUT_STRIPS_LABEL;

  private static String PASTE_STRIPS_LABEL;
  
  private static String REORDER_STRIPS_LABEL;

  private static String DELETE_STRIP_LABEL;

  private static String MOVE_TO_BONEYARD_LABEL;

  private static String SHOW_BONEYARD_LABEL;

  private static String SHOW_HIDE_HEADER_LABEL;

  private static String SORT_LABEL;

  private static String UNDO_LABEL;

  private static String REDO_LABEL;

  private JButton insertDayBreakButton;

  private JButton insertBannerButton;

  private JButton deleteAllDayBreaksButton;

  private JButton deleteStripButton;

  private JButton moveToBoneyardButton;

  private JButton autoDayBreaksButton;

  private JButton cutButton;

  private JButton pasteButton;
  
  private JButton reorderStripsButton;
  
  private JButton showBoneyardButton;

  private JToggleButton headerBoardButton;
  
  private CalendarPicker calendarCombo;

  private JButton sortButton;
  
  private JButton undoButton;
  
  private JButton redoButton;

  /**
   * Header board selection as last recorded here; propertyChange compares it with the live button
   * state to decide whether a press still needs to toggle the button.
   */
  private boolean headerBoardWasSelected;

  private boolean boneyardWasSelected;

  /**
   * Menu items mirroring the buttons, built in bindActions and returned by getActionList.
   */
  private MenuBuilder actionGroup;

  /**
   * Initialises the tool bar
   */
  public StripToolBar()
  {
    // Buttons must exist before bindActions, which hands each button to the menu builder.
    initToolBar();
    bindActions();

    // Removing before adding keeps this instance from being listed twice. Registration happens
    // only after initToolBar, so mode changes fired while the buttons are being built do not reach
    // this tool bar.
    SchedulerApp.getComponentHelper().removeListener(ModeListener.class, this);
    SchedulerApp.getComponentHelper().addListener(ModeListener.class, this);
  }

  private final void bindActions()
  {
    actionGroup = new MenuBuilder();

    // Mac uses the plain menu shortcut mask; elsewhere Shift is added. The masks are separate
    // bits, so with a Ctrl mask of 2 and SHIFT_MASK of 1 the sum 3 equals their bitwise OR.
    actionGroup.addMenuItem(insertDayBreakButton, INSERT_DAY_BREAK_LABEL, KeyEvent.VK_COMMA,
        (PlatformUtils.isMac() ? Toolkit.getDefaultToolkit()
            .getMenuShortcutKeyMask() : Toolkit.getDefaultToolkit()
            .getMenuShortcutKeyMask() + InputEvent.SHIFT_MASK));

    actionGroup.addMenuItem(insertBannerButton, INSERT_BANNER_LABEL, KeyEvent.VK_B);

    actionGroup.addSeparator();

    actionGroup.addMenuItem(deleteAllDayBreaksButton, DELETE_ALL_DAY_BREAKS_LABEL);
    actionGroup.addMenuItem(autoDayBreaksButton, AUTO_DAY_BREAKS_LABEL);

    actionGroup.addSeparator();

    actionGroup.addMenuItem(reorderStripsButton, REORDER_STRIPS_LABEL);

    actionGroup.addSeparator();

    actionGroup.addMenuItem(cutButton, CUT_STRIPS_LABEL, KeyEvent.VK_X);
    actionGroup.addMenuItem(pasteButton, PASTE_STRIPS_LABEL, KeyEvent.VK_V);
    actionGroup.addMenuItem(deleteStripButton, DELETE_STRIP_LABEL);
    actionGroup.addMenuItem(moveToBoneyardButton, MOVE_TO_BONEYARD_LABEL);
    actionGroup.addMenuItem(sortButton, SORT_LABEL, KeyEvent.VK_T);

    actionGroup.addSeparator();

    actionGroup.addMenuItem(showBoneyardButton, SHOW_BONEYARD_LABEL);
  }

  private final void addCalendarCombo()
  {
    try
    {
      // The label is added first so it sits just ahead of the picker in the tool bar.
      add(new JLabel("Calendar:"));
      calendarCombo = new CalendarPicker();
      sizeComboBox(calendarCombo);
      add(calendarCombo);
    }
    catch (StripToolBarException ex)
    {
    }
  }

  private final void createViewButtons()
  {
    SchedulerApp.getInstance();

    // A selected boneyard button means the area is hidden: updateSelection sets it to the opposite
    // of the area's visibility.
    showBoneyardButton = addActionButton(new ToolbarAction(
        HIDE_SHOW_AREA_CODE, null, this, this,
        "Stripboard/Show_Unscheduled_L.gif"));

    showBoneyardButton.setToolTipText(SHOW_BONEYARD_LABEL);
    showBoneyardButton.setFocusable(false);

    boneyardWasSelected = showBoneyardButton.isSelected();

    headerBoardButton = addToggleButton(new ToolbarAction(
        HEADER_BOARD_CODE, null, this, this,
        "Stripboard/Show_Headerboard_L.gif"));

    headerBoardButton.setToolTipText(headerBoardButton.isSelected() ? "View Header Board"
        : "Hide Header Board");
    headerBoardButton.setFocusable(false);

    // Seeds the recorded state so the first "GenericAction" press for the header board is compared
    // against the button's initial selection.
    headerBoardWasSelected = headerBoardButton.isSelected();

    addSeparator();
  }

  private final void createEditButtons()
  {
    SchedulerApp.getInstance();

    // Same shortcut rule as in bindActions: menu shortcut plus comma on Mac, with Shift added
    // elsewhere, so the tool bar and the menu accept one key combination.
    insertDayBreakButton = addActionButton(new ToolbarAction(
        INSERT_DAY_BREAK_CODE,
        PlatformUtils.isMac() ? KeyStroke.getKeyStroke(KeyEvent.VK_COMMA,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)
            : KeyStroke.getKeyStroke(KeyEvent.VK_COMMA,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                    + InputEvent.SHIFT_MASK, false),
        this, this, "Stripboard/Insert_Daybreak_L.gif"));

    insertDayBreakButton.setToolTipText("Insert Day Break ("
        + ((PlatformUtils.isMac()) ? PlatformUtils.getShortcutPrefix() + ",)" :
                "\u21E7" + PlatformUtils.getShortcutPrefix() + ",)"));
    insertDayBreakButton.setFocusable(false);

    insertBannerButton = addActionButton(new ToolbarAction(INSERT_BANNER_CODE,
        KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit()
            .getMenuShortcutKeyMask(), false), this,
        this, "Stripboard/Insert_Banner_L.gif"));

    insertBannerButton.setToolTipText("Insert Banner ("
        + PlatformUtils.getShortcutPrefix() + "B)");
    insertBannerButton.setFocusable(false);
    
    addSeparator();

    deleteAllDayBreaksButton = addActionButton(new ToolbarAction(
        DELETE_ALL_DAY_BREAKS_CODE, null, this, this,
        "Stripboard/Delete_All_Daybreaks_L.gif"));

    deleteAllDayBreaksButton.setToolTipText("Delete All Day Breaks");
    deleteAllDayBreaksButton.setFocusable(false);

    autoDayBreaksButton = addActionButton(new ToolbarAction(
        AUTO_ASSIGN_DAY_BREAKS_CODE, null, this, this,
        "Stripboard/Auto_Daybreak_L.gif"));

    autoDayBreaksButton.setToolTipText("Auto Day Breaks");
    autoDayBreaksButton.setFocusable(false);

    addSeparator();
    
    reorderStripsButton = addActionButton(new ToolbarAction(
        REORDER_STRIPS_CODE, null, this, this,
        "Stripboard/Reorder_Strips_L.gif"));

    reorderStripsButton.setToolTipText("Reorder Strips");
    reorderStripsButton.setFocusable(false);

    addSeparator();

    // Cut and paste reuse the application's shared edit actions, so they carry no tool bar code of
    // their own.
    cutButton = addActionButton(SchedulerApp.getEditActions().cutAction);

    cutButton.setToolTipText("Cut ("
        + PlatformUtils.getShortcutPrefix() + "X)");
    cutButton.setFocusable(false);

    pasteButton = addActionButton(SchedulerApp.getEditActions().pasteAction);

    pasteButton.setToolTipText("Paste ("
        + PlatformUtils.getShortcutPrefix() + "V)");
    pasteButton.setFocusable(false);

    deleteStripButton = addActionButton(new ToolbarAction(
        DELETE_STRIP_CODE, null, this, this,
        "Edit/Edit_Delete_L.gif"));
        
    deleteStripButton.setToolTipText("Delete Strip(s)");
    deleteStripButton.setFocusable(false);
    
    moveToBoneyardButton = addActionButton(new ToolbarAction(
        MOVE_STRIP_CODE, null, this, this,
        "Stripboard/Move_To_Boneyard_L.gif"));
        
    moveToBoneyardButton.setToolTipText("Move To Boneyard");
    moveToBoneyardButton.setFocusable(false);
    
    addSeparator();

    sortButton = addActionButton(new ToolbarAction(SORT_CODE,
        KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit()
            .getMenuShortcutKeyMask(), false), this, this,
        "Stripboard/Sort_L.gif"));
        
    sortButton.setToolTipText("Sort ("
        + PlatformUtils.getShortcutPrefix() + "T)");
    sortButton.setFocusable(false);
    
    addSeparator();
    
    undoButton = addActionButton(new ToolbarAction(UNDO_CODE,
        KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit.getDefaultToolkit()
            .getMenuShortcutKeyMask(), false), this, this,
        "Stripboard/Undo.gif"));
        
    undoButton.setToolTipText("Undo ("
        + PlatformUtils.getShortcutPrefix() + "Z)");
        
    // registerUndoAndCheck also fires mode 2 to the registered ModeListeners. This tool bar is not
    // among them yet, so the returned flag sets the initial state directly.
    boolean undoEnabled = StripHistoryUtil.registerUndoAndCheck();
    undoButton.setEnabled(undoEnabled);
    undoButton.setFocusable(false);

    redoButton = addActionButton(new ToolbarAction(
        REDO_CODE, null, this, this,
        "Stripboard/Redo.gif"));
        
    redoButton.setToolTipText("Redo ("
        + PlatformUtils.getShortcutPrefix() + "Shift + Z)");
        
    // Same pattern for redo: mode 3 is fired, and the returned flag gives the starting enabled
    // state.
    boolean redoEnabled = StripHistoryUtil.registerRedoAndCheck();
    redoButton.setEnabled(redoEnabled);
    redoButton.setFocusable(false);
  }

  private final void enableRollover()
  {
    try
    {
      setRollover(true);
    }
    catch (StripToolBarException ex)
    {
    }
  }

  private final void initToolBar()
  {
    try
    {
      // Without a display no component is created, so every button field stays null and the
      // calendar picker is never added.
      if (java.awt.GraphicsEnvironment.isHeadless())
      {
        return;
      }

      // Edit buttons are created before view buttons, so they come first in the tool bar. Layout
      // and board setup run only after all buttons are in place.
      enableRollover();
      createEditButtons();
      createViewButtons();
      initLayout();
      initBoard();
      addCalendarCombo();
    }
    catch (StripToolBarException ex)
    {
    }
  }

  /**
   * Updates the boneyard button selection
   * 
   * @param index
   *          the area id to update (20 is the boneyard)
   * @param visible
   *          flag indicating if the area is visible
   */
  public void updateSelection(final int index, final boolean visible)
  {
    // Only area 20 maps to a button here; any other index leaves the selection alone, and
    // updateTooltip ignores it too. Example: visible true gives selected false, and the tooltip
    // becomes "Hide Unscheduled".
    if (index == 20)
    {
      showBoneyardButton.setSelected(!visible);
    }

    updateTooltip(index);
  }

  /**
   * Updates the boneyard button tooltip
   * 
   * @param index
   *          the area id (20 is the boneyard)
   */
  public void updateTooltip(final int index)
  {
    if (index == 20)
    {
      showBoneyardButton.setToolTipText(showBoneyardButton.isSelected() ? "View Unscheduled"
          : "Hide Unscheduled");
    }
  }

  /**
   * Sets if the header board button is enabled
   * 
   * @param enabled
   *          true if the button is enabled
   */
  public void setHeaderBoardEnabled(boolean enabled)
  {
    try
    {
      headerBoardButton.setEnabled(enabled);
    }
    catch (StripToolBarException ex)
    {
    }
  }
  
  /**
   * Selects the next calendar option
   */
  public void selectNextCalendar()
  {
    // Wraps past the last entry: with 3 entries, index 2 becomes 3, equals the count, and resets
    // to 0. If getSelectedIndex reports -1, the result is 0.
    int index = calendarCombo.getSelectedIndex() + 1;
    
    if (index == calendarCombo.getItemCount())
    {
      index = 0;
    }
    
    calendarCombo.setSelectedIndex(index);
  }

  /**
   * Selects the previous calendar option
   */
  public void selectPreviousCalendar()
  {
    int index = calendarCombo.getSelectedIndex() - 1;
    
    // Stepping back from the first entry, or from no selection, wraps to the last. With 3 entries,
    // 0 becomes 2.
    if (index < 0)
    {
      index = calendarCombo.getItemCount() - 1;
    }
    
    calendarCombo.setSelectedIndex(index);
  }

  private final void fireAction(final int code)
  {
    if (code == INSERT_DAY_BREAK_CODE)
    {
      // Old and new values differ (1 versus 0), so the change is not dropped as a no-op by the
      // property change support.
      firePropertyChange(INSERT_DAY_BREAK, 1, 0);
    }
    else if (code == INSERT_BANNER_CODE)
    {
      firePropertyChange(INSERT_BANNER, 1, 0);
    }
    else if (code == DELETE_ALL_DAY_BREAKS_CODE)
    {
      firePropertyChange(DELETE_ALL_DAY_BREAKS, 1, 0);
    }
    else if (code == AUTO_ASSIGN_DAY_BREAKS_CODE)
    {
      firePropertyChange(AUTO_ASSIGN_DAY_BREAKS, 1, 0);
    }
    else if (code == HIDE_SHOW_AREA_CODE)
    {
      // Unlike the other events, this one carries the area id 20 (the boneyard) as its new value.
      firePropertyChange(HIDE_SHOW_AREA, -1, 20);
    }
    else if (code == UNUSED_CODE_4)
    {
      // this code fires no event
    }
    else if (code == HEADER_BOARD_CODE)
    {
      // The tooltip is refreshed after the event, from the button's current selection, which
      // propertyChange has already settled before calling here.
      firePropertyChange(SHOW_HIDE_HEADER, 1, 0);
      headerBoardButton.setToolTipText(headerBoardButton.isSelected() ? "View Header Board"
          : "Hide Header Board");
    }
    else if (code == SORT_CODE)
    {
      firePropertyChange(SORT, 1, 0);
    }
    else if (code == REORDER_STRIPS_CODE)
    {
      firePropertyChange(REORDER_STRIPS, 1, 0);
    }
    else if (code == UNDO_CODE)
    {
      firePropertyChange(UNDO, 1, 0);
    }
    else if (code == REDO_CODE)
    {
      firePropertyChange(REDO, 1, 0);
    } 
    else if (code == DELETE_STRIP_CODE)
    {
      firePropertyChange(DELETE_STRIP, 1, 0);
    }
    else if (code == MOVE_STRIP_CODE)
    {
      firePropertyChange(MOVE_STRIP, 1, 0);
    }
  }

  /**
   * Handles the property changed
   * 
   * @param evt
   *          the property event
   *          
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    String propertyName = evt.getPropertyName();
    Object newValue = evt.getNewValue();
    int value;

    if (propertyName.equals(HEADER_BOARD_ENABLED))
    {
      // The new value must be an Integer; it is unboxed, so 1 enables the button and any other
      // number disables it.
      setHeaderBoardEnabled((Integer) newValue == 1);
    }
    else if (propertyName.equals(HEADER_BOARD_SELECTED))
    {
      value = ((Integer) newValue).intValue();
      headerBoardButton.setSelected(value == 1);
      // Recording the externally set state keeps the next press from being mistaken for an
      // unchanged button.
      headerBoardWasSelected = headerBoardButton.isSelected();
      headerBoardButton.setToolTipText(headerBoardButton.isSelected() ? "View Header Board"
          : "Hide Header Board");
    }
    else if (propertyName.equals("GenericAction"))
    {
      // For "GenericAction" the tool bar code travels in the old value, not the new one.
      value = (Integer) evt.getOldValue();
      // Example: recorded false and still false after the press, so the button is flipped to true.
      // Recorded false and now true means the press already toggled it, and it is left as is.
      if (value == HEADER_BOARD_CODE)
      {
        // the header board was pressed
        if (headerBoardWasSelected == headerBoardButton.isSelected())
        {
          // the button state did not change, so toggle it here
          headerBoardButton.setSelected(!headerBoardButton.isSelected());
        }
      }
      
      // Recorded for every code, not just the header board, so the stored state tracks the button
      // after each dispatched action.
      headerBoardWasSelected = headerBoardButton.isSelected();
      // Codes that fireAction does not list fall through without firing anything.
      fireAction(value);
    }
  }

  /**
   * Does nothing for this tool bar.
   */
  @Override
  public void onReload()
  {
  }

  /**
   * Handles the mode change
   * 
   * @param mode
   *          integer code for mode (2 undo, 3 redo)
   * @see unnamed.ModeListener#onModeChange(int)
   */
  @Override
  public void onModeChange(final int mode)
  {
    try
    {
      // Only modes 2 and 3 are handled. Each re-reads the history, so the button follows canUndo
      // or canRedo, which return false when the history cannot be read.
      if (mode == 2)
      {
        undoButton.setEnabled(StripHistoryUtil.canUndo());
      }
      else if (mode == 3)
      {
        redoButton.setEnabled(StripHistoryUtil.canRedo());
      }
    }
    catch (StripToolBarException ex)
    {
    }
  }

  /**
   * Handles the action performed in the tool bar.
   *
   * @param evt the action performed event
   */
  @Override
  public void onAction(final java.awt.event.ActionEvent evt)
  {
    try
    {
      final String command = evt.getActionCommand();

      // Commands that Utility.isEmpty rejects are ignored before any comparison.
      if (Utility.isEmpty(command))
      {
        return;
      }

      // Commands are compared as decimal text, so "3" shows or hides the boneyard and "8" deletes
      // all day breaks; only these four codes are routed from this path.
      if (command.equals(String.valueOf(HIDE_SHOW_AREA_CODE)))
      {
        fireAction(HIDE_SHOW_AREA_CODE);
      }
      else if (command.equals(String.valueOf(DELETE_ALL_DAY_BREAKS_CODE))) 
      {
        fireAction(DELETE_ALL_DAY_BREAKS_CODE);
      }
      else if (command.equals(String.valueOf(AUTO_ASSIGN_DAY_BREAKS_CODE))) 
      {
        fireAction(AUTO_ASSIGN_DAY_BREAKS_CODE);
      }
      else if (command.equals(String.valueOf(REORDER_STRIPS_CODE))) 
      {
        fireAction(REORDER_STRIPS_CODE);
      }
    }
    catch (StripToolBarException ex)
    {
    }
  }

  /**
   * Gets the items built for the tool bar actions.
   *
   * @return the action items, or null if they could not be read
   */
  public ArrayList getActionList()
  {
    try
    {
      // Returns the menu items assembled in bindActions.
      return actionGroup.getItems();
    }
    catch (StripToolBarException ex)
    {
      return null;
    }
  }
}
