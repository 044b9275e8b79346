package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The calendar grid lays the days of a range out by weeks, and finds the cell of a date and the
 * date of a cell.
 */
public class CalendarTableModelTest {
	private Locale saved;

	@Before
	public void weeksStartOnSunday() {
		saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(saved);
	}

	private static Date day(int year, int month, int dayOfMonth) {
		return new GregorianCalendar(year, month, dayOfMonth).getTime();
	}

	@Test
	public void weekGridLinesUpWeekdaysAndFindsCellsBothWays() {
		// March 2024 begins on a Friday: five blank cells before it in a Sunday-first week.
		CalendarTableModel<String> model = new CalendarTableModel<String>(day(2024, 2, 1), day(2024, 3, 2), 7);

		assertEquals(6, model.getRowCount());
		assertNull(model.dateAt(0, 4));
		assertEquals(day(2024, 2, 1), model.dateAt(0, 5));
		assertEquals(new Point(2, 2), model.locateDate(day(2024, 2, 12)));
		assertEquals(day(2024, 2, 12), model.dateAt(2, 2));
		assertEquals(2, model.getMonthStarts().size());
		assertEquals("Friday", model.getColumnName(5));
	}

	@Test
	public void endDateIsOnlyGivenWhenAskedFor() {
		CalendarTableModel<String> model = new CalendarTableModel<String>(day(2024, 2, 1), day(2024, 2, 3), 7);

		// Cells 5 to 7 hold March 1 to 3; the cell after them is the exclusive end date.
		assertEquals(day(2024, 2, 4), model.getEndDate());
		assertNull(model.dateAt(1, 1));
		assertEquals(day(2024, 2, 4), model.dateAt(1, 1, true));
		assertNull(model.dateAt(1, 2, true));
		assertEquals(new Point(1, 1), model.locate(day(2024, 2, 4), true));
	}

	@Test
	public void dayColumnAndSwappedRangeNeedNoBlanks() {
		// Dates given end first are swapped; one column starts on the first date itself.
		CalendarTableModel<String> model = new CalendarTableModel<String>(day(2024, 2, 10), day(2024, 2, 6), 1);

		assertEquals(5, model.getRowCount());
		assertEquals(day(2024, 2, 6), model.getFirstDate());
		assertEquals(day(2024, 2, 8), model.dateAt(2, 0));

		model.putItem(day(2024, 2, 8), "shoot");
		assertEquals("shoot", model.itemAt(2, 0));
		assertEquals(new Point(0, 2), model.locateItem("shoot"));
	}
}
