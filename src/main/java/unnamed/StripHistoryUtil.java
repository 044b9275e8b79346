package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.List;

/**
 * Utility class for management of strip undoing/re-do.
 *
 */
public class StripHistoryUtil
{

  /**
   * Gets the current selected strips
   * 
   * @return the selected strips, or null if they could not be read
   */
  public static BoardSnapshot getSelectedStrips()
  {
    // This returns null when the active schedule cannot be read, so callers must check the result.
    try
    {
      return ScheduleTaskUtils.snapshotBoards();
    }
    catch (SchedulerAccessException ex)
    {
      return null;
    }
  }

  /**
   * Indicates if a strip of the active job card in the first snapshot matches
   * a strip of the same job card in the second snapshot.
   */
  public static boolean hasMatchingStrip(final BoardSnapshot mostRecent,
      final BoardSnapshot previous)
  {
    // Both snapshots must be non-null.
    final List mostRecentLists = mostRecent.getBoards();
    final List previousLists = previous.getBoards();

    // Strips are kept only if their card id equals the active job card id, ignoring case. A strip
    // with a null card id never matches and is skipped.
    final String cardId =
        SchedulerApp.getDocument().getStripBoards().getActiveBoard().getKey();
    
    for (int i = 0; i < mostRecentLists.size(); i++)
    {
      Object data1 = mostRecentLists.get(i);

      if (data1 == null || !(data1 instanceof Stripboard))
      {
        // skip entries that are not strips
        continue;
      }

      final Stripboard mostRecentBoard = (Stripboard) data1;

      final String stripId = mostRecentBoard.getKey();

      if (!cardId.equalsIgnoreCase(stripId))
      {
        // not in this card
        continue;
      }

      for (int j = 0; j < previousLists.size(); j++)
      {
        Object data2 = previousLists.get(j);

        if (data2 == null || !(data2 instanceof Stripboard))
        {
          // skip entries that are not strips
          continue;
        }

        final Stripboard previousBoard = (Stripboard) data2;

        if (!stripId.equalsIgnoreCase(previousBoard.getKey()))
        {
          // must match the strip id
          continue;
        }

        // The search stops at the first matching pair, so it may compare every recent strip
        // against every previous strip.
        if (mostRecentBoard.matches(previousBoard))
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Dispatches the undo mode and indicates if undo is available for strip editing.
   * 
   * @return true if strip undo is available
   */
  public static boolean registerUndoAndCheck()
  {
    try
    {
      // Listeners receive mode 2 even when no undo is available. The result only decides the
      // returned flag.
      registerUndoListeners();
      return canUndo();
    }
    catch (SchedulerAccessException ex)
    {
      return false;
    }
  }

  /**
   * Indicates if undo is available for strip editing.
   * 
   * @return true if strip undo is available
   */
  public static boolean canUndo()
  {
    try
    {
      final UndoHistory history = getHistory();
      return history != null && history.canUndo2();
    }
    catch (SchedulerAccessException ex)
    {
      return false;
    }
  }

  /**
   * Dispatches the redo mode and indicates if redo is available for strip editing.
   * 
   * @return true if strip redo is available
   */
  public static boolean registerRedoAndCheck()
  {
    try
    {
      registerRedoListeners();
      return canRedo();
    }
    catch (SchedulerAccessException ex)
    {
      return false;
    }
  }

  /**
   * Indicates if redo is available for strip editing.
   * 
   * @return true if strip redo is available
   */
  public static boolean canRedo()
  {
    try
    {
      return getHistory().canRedo2();
    }
    catch (SchedulerAccessException ex)
    {
      return false;
    }
  }

  /** 
   * Posts a strip edit to the undo history
   */
  public static void publishStrips(final BoardSnapshot strips)
  {
    try
    {
      // The edit is posted first, so the listeners that mode 2 reaches see the new history when
      // they call canUndo.
      ScheduleTaskUtils.postUndoableEdit(new BoardSnapshotEdit(strips));
      registerUndoListeners();
    }
    catch (SchedulerAccessException ex)
    {
    }
  }

  /**
   * Dispatches the undo mode (2) to the mode listeners and progress reporters.
   */
  public static void registerUndoListeners()
  {
    try
    {
      // Each dispatch gets a fresh handler. Mode 2 goes to both mode listeners and progress
      // reporters.
      SchedulerApp.getComponentHelper().fireChange(
          ModeListener.class, 2,
              new ButtonActionHandler());

      SchedulerApp.getComponentHelper().fireChange(
          ProgressReporter.class, 2, new SheetActionHandler());
    }
    catch (SchedulerAccessException ex)
    {
    }
  }

  /**
   * Dispatches the redo mode (3) to the mode listeners and progress reporters.
   */
  public static void registerRedoListeners()
  {
    try
    {
      SchedulerApp.getComponentHelper().fireChange(
          ModeListener.class, 3,
              new ButtonActionHandler());
              
      SchedulerApp.getComponentHelper().fireChange(
          ProgressReporter.class, 3, new SheetActionHandler());
    }
    catch (SchedulerAccessException ex)
    {
    }
  }

  /**
   * Gets the undo history for the current jobcard.
   */
  private static UndoHistory getHistory()
  {
    try
    {
      // This returns null when the active schedule cannot be read.
      return SchedulerApp.getDocument().getStripBoards().getUndoHandler();
    }
    catch (SchedulerAccessException ex)
    {
      return null;
    }
  }
}
