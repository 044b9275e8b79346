package unnamed;

/**
 * Holiday variant of InsertSpecialDayAction. It passes 4 where InsertDayOffAction passes 8.
 */
public class InsertHolidayAction extends InsertSpecialDayAction {

  public InsertHolidayAction() {
    super("InsertHolidayTitle", null, null,
      4);
  }
}
