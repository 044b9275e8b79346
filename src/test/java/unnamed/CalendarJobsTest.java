package unnamed;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/** Schedule > Calendars: a calendar of the open schedule with its special days. */
public class CalendarJobsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void home() {
        System.setProperty("user.home", tmp.getRoot().getAbsolutePath());
        SchedulerApp.getDocumentManager();
        SchedulerApp.refreshDocument();
        AppSettings.initialize();
        SchedulerApp.getInstance();
    }

    @Before
    public void schedule() {
        SchedulerApp.getDocumentManager().createNewSchedule(false, false);
    }

    private static Date day(int d) {
        return new GregorianCalendar(2024, 2, d).getTime();
    }

    @Test(timeout = 60000)
    public void calendarHoldsTheDaysInserted() {
        CalendarRegistry calendars = SchedulerApp.getDocument().getCalendars();
        CalendarModel cal = new CalendarModel("Shoot");
        calendars.addCalendar(cal);
        cal.applySpecialDay(day(4), CalendarModel.HOLIDAY);
        cal.applySpecialDay(day(5), CalendarModel.TRAVEL);
        cal.applySpecialDay(day(6), CalendarModel.DAY_OFF);

        CalendarModel found = calendars.findCalendarByName("Shoot");
        assertSame(cal, found);
        assertEquals(CalendarModel.HOLIDAY, found.getDayType(day(4)));
        assertEquals(CalendarModel.TRAVEL, found.getDayType(day(5)));
        assertEquals(CalendarModel.DAY_OFF, found.getDayType(day(6)));
        assertEquals(3, found.getSpecialDayDates().size());

        cal.applySpecialDay(day(4), CalendarModel.CLEAR);
        assertEquals(2, found.getSpecialDayDates().size());
    }
}
