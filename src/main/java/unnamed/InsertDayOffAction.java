package unnamed;

/**
 * Day-off variant of InsertSpecialDayAction. It passes 8 where InsertHolidayAction passes 4.
 */
public class InsertDayOffAction extends InsertSpecialDayAction {

  public InsertDayOffAction() {
    super("InsertDayOffTitle", null, null,
      8);
  }
}
