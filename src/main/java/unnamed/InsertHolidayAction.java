package unnamed;

/**
 * Holiday variant of SpecialDayAction. It passes 4 where InsertDayOffAction passes 8.
 */
public class InsertHolidayAction extends SpecialDayAction {

  public InsertHolidayAction() {
    super("InsertHolidayTitle", null, null,
      4);
  }
}
