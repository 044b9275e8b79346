package unnamed;

/**
 * Day-off variant of SpecialDayAction. It passes 8 where InsertHolidayAction passes 4.
 */
public class InsertDayOffAction extends SpecialDayAction {

  public InsertDayOffAction() {
    super("InsertDayOffTitle", null, null,
      8);
  }
}
