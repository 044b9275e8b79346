/*
 * Holds one instance of each stripboard toolbar action as public final fields, all built by field
 * initializers when the registry is created, and then gives six of them keyboard accelerators that
 * use the platform's menu shortcut modifier. Most actions are built with their own no-argument
 * constructors; the day-break insertion action comes from the inherited ActionCatalog factory
 * instead.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

public class ActionRegistry extends ActionCatalog {

  public final StripLayoutList settings
    = new StripLayoutList();

  public final CalendarPicker calendarPicker
    = new CalendarPicker();
  public final MoveToBoneyardAction zoomAction
    = new MoveToBoneyardAction();
  public final MoveAllToUnscheduledAction layoutAction
    = new MoveAllToUnscheduledAction();
  public final ReorderStripsAction reorderStripsAction
    = new ReorderStripsAction();
  public final StripEditAction stripEditAction
    = new StripEditAction();
  public final ShowCalendarAction showCalendarAction
    = new ShowCalendarAction();
  public final ShowBoneyardAction showBoneyardAction
    = new ShowBoneyardAction();
  public final ShowConflictsAction showConflictsAction
    = new ShowConflictsAction();
  public final SortStripsAction sortStripsAction
    = new SortStripsAction();
  public final HeaderBoardToggleAction
    headerBoardToggleAction
    = new HeaderBoardToggleAction();
  public final ToolbarAction navigationAction
    = new PreviousStripDesignAction();

  public final ToolbarAction boardEditAction
    = new NextStripDesignAction();
  public final ToolbarAction boneyardAction
    = new PreviousStripboardAction();
  public final ToolbarAction printAction
    = new NextStripboardAction();
  public final ToolbarAction previousCalendarAction
    = new PreviousCalendarAction();
  public final ToolbarAction nextCalendarAction
    = new NextCalendarAction();
  public final AutoDayBreakAction autoDayBreakAction
    = new AutoDayBreakAction();
  /**
   * Built through createAction with the INSERT_DAYBREAK kind, so the concrete class is whatever
   * ActionCatalog returns for that kind, not one named here.
   */
  public final ToolbarAction insertDayBreakAction
    = createAction(ActionCatalog
    .ActionKind
    .INSERT_DAYBREAK);

  public final ToolbarAction helpAction
    = new DeleteDayBreaksAction();

  /**
   * Creates a new
   * <code>ActionRegistry</code> instance.
   *
   */
  public ActionRegistry() {
    // Field initializers run before this constructor body, so every action field is already set
    // when the accelerators are assigned. The AWT menu shortcut mask is Ctrl on most platforms and
    // Command on macOS, so the same key codes follow platform convention.
    final int accelMask = Toolkit.
      getDefaultToolkit().
      getMenuShortcutKeyMask();

    // Only these six actions get accelerators here; every other action keeps whatever its own
    // constructor set.
    showBoneyardAction
      .setAccelerator(
      KeyEvent.VK_5,
      accelMask);
    sortStripsAction
      .setAccelerator(
      KeyEvent.VK_T,
      accelMask);
    navigationAction
      .setAccelerator(
      KeyEvent.VK_7,
      accelMask);
    boardEditAction
      .setAccelerator(
      KeyEvent.VK_8,
      accelMask);
    boneyardAction
      .setAccelerator(
      KeyEvent.VK_2,
      accelMask);
    printAction
      .setAccelerator(
      KeyEvent.VK_3,
      accelMask);
  }

}
