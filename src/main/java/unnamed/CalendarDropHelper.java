/*
 * Gives a CalendarTable the shared stripboard drop handling through its superclass.
 */
package unnamed;

public class CalendarDropHelper
		extends
		StripboardDropHandler<CalendarTable> {

	public CalendarDropHelper(CalendarTable board) {
		super(board);
	}

}
