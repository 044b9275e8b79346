/*
 * Builds a DayBreak strip for InsertStripAction, with an insert offset of 1, when a StripView3 is
 * selected and the stripboard can take one more day break.
 */
package unnamed;

public class InsertDayBreakAction extends InsertStripAction {
  private static LogService.Log log;

  static {
    try {
      log = LogService.getInstance()
        .getLogger(InsertDayBreakAction.class);
    } catch (InsertDayBreakAbortException exception) {
    }
  }

  public InsertDayBreakAction() {
    super("InsertDayBreakTitle", null,
      "Stripboard/Insert_Daybreak_L.gif");

    log.debug("DayBreak added");
  }

  @Override
  public Strip createStrip() {
    // With nothing selected it shows an error and returns null; if canAddDayBreaks refuses, it
    // returns null without a message.
    if (getHost().getSelectionSource().countOf(
      StripView3.class) == 0)
      showErrorMessage("SelectStripToInsertDayBreakMessage");

    else
    if (ScheduleTaskUtils
      .canAddDayBreaks(getHost()
        .getStripboard(), 1)) {
      return new DayBreak();
    }

    return null;
  }

  @Override
  public int insertOffset() {
    return 1;
  }
}
