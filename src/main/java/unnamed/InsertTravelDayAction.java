package unnamed;

/**
 * InsertTravelDayAction marks the selected calendar day as a travel day.
 */
public class InsertTravelDayAction extends SpecialDayAction {
    public InsertTravelDayAction() {
        // Passes day type 1, with no tooltip or icon, to SpecialDayAction.
        super("InsertTravelDayTitle", null, null, 1);
    }
}
