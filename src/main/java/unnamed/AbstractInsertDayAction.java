package unnamed;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Toolbar action that inserts a day at the first selected CalendarEntry. Subclasses supply insertDay;
 * canInsertDate and isInsertAllowed decide whether it may run.
 */
public abstract class AbstractInsertDayAction extends ToolbarAction
  implements SelectionModelAware {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(AbstractInsertDayAction.class);
    } catch (InsertDayAbortException exception) {
    }
  }

  public AbstractInsertDayAction(String action, String accelKey, String imageId) {
    super(action, accelKey, imageId);
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      // only the first selected day is handled
      for (Iterator iterator = getHost()
        .getSelectionSource()
        .selectedOf(CalendarEntry.class)
        .iterator();
           iterator.hasNext();) {

        final CalendarEntry day
          = (CalendarEntry) iterator.next();
        final Date date = day
          .getDate();

        if (canInsertDate(date)) {
          CalendarEditorHost editorHost = getEditorHost();

          // A date already in the calendar rules with a nonzero special-day state is inserted at
          // once. Any other date goes through a DelayedAction on the board component, with a 200
          // ms delay.
          if (editorHost
            .getCalendarRules()
            .containsDate(date)
            && getEditorHost()
            .getCalendarRules()
            .getSpecialDayType(date) != 0) {
            insertDay(day);

          } else {
            final JComponent component = editorHost
              .getComponent3();
            final DelayedAction delayedAction =
              new DelayedAction(component, 200L, true) {

                @Override
                public void perform() {
                  try {
                    super.perform();
                    AbstractInsertDayAction.this.insertDay(day);
                  } catch (InsertDayAbortException exception) {
                  }
                };
              };

            delayedAction.addTarget(day, 1);
            delayedAction.prepare();
            delayedAction.start();
            // Blocks until the delayed insert has run before this method carries on.
            delayedAction.waitUntilDone();
          }
        }
        // Leaves the loop after the first day even when canInsertDate refused it, so later
        // selected days are never tried.
        break;
      }

      log.info("Day inserted");
    } catch (InsertDayAbortException exception) {
    }
  }

  /**
   * Special-day states -1 and 0 allow insertion. Any other state shows an error message and
   * returns false.
   */
  public boolean isInsertAllowed(Date date) {
    try {
      switch (getEditorHost()
        .getCalendarRules()
        .getSpecialDayType(date)) {

        case -1 :
        case 0 :
          return true;

        default :
          showErrorMessage(
            "CantInsertBeforeSpecialDayMessage");
          return false;
      }
    } catch (InsertDayAbortException exception) {
      return false;
    }
  }

  public abstract void insertDay(CalendarEntry branch);

  public boolean canInsertDate(Date date) {
    try {
      return isInsertAllowed(date);
    } catch (InsertDayAbortException exception) {
      return false;
    }
  }
}
