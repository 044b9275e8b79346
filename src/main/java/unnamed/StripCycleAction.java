/*
 * Moves the stripboard to the calendar offset positions away in the sorted calendar list, wrapping
 * past either end.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.List;

public class StripCycleAction
  extends ToolbarAction {
  private int offset;

  public StripCycleAction(String value, String toolTip, String iconId, int offset) {
    super(value, toolTip, iconId);

    this.offset = offset;
  };

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      Stripboard selection = getHost().getStripboard();
      List strips = SchedulerApp
        .getDocument()
        .getCalendars()
        .getCalendarsSorted();
      int count = strips.size();
      CalendarModel current = selection.getCalendar();
      // If the board's calendar is not in the list (matched by identity), found stays false and
      // the calendar is left as it is.
      int index = -1;
      boolean found = false;

      for (int i = 0; i < count; i++)
        if (strips.get(i) == current) {
          index = i + offset;
          found = true;
          break;
        }

      // wrap around at both ends
      if (found) {
        // With 3 calendars and offset 1, the last index 2 gives 3, which wraps to 0; with offset
        // -1, index 0 gives -1, which wraps to 2.
        if (index >= count) {
          index = 0;

        } else if (index < 0) {
          index = count - 1;
        }
        selection.setCalendar((
          CalendarModel) strips.get(index));
      }
    } catch (CycleAbortException exception) {
    }
  }
}
