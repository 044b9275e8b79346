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

    @Test(timeout = 60000)
    public void shootDaysAreLaidOnTheScheduleCalendar() {
        AppSession s = SchedulerApp.getDocument();
        s.addSchedule("Default Calendar", "Default Stripboard");
        Stripboard board = s.getStripBoards().getActiveBoard();
        board.getCalendar().setEndDate(day(4));
        board.getCalendar().setCurrentDate(day(8));
        StripView3[] days = new StripView3[2];
        for (int i = 0; i < 2; i++) {
            Strip st = new Strip();
            s.getBreakdownSheets().addSheet(st);
            StripView3 node = new StripView3(st);
            node.setLevel(10);
            board.getScheduledList().append(node);
            days[i] = new StripView3(new DayBreak());
            days[i].setLevel(10);
            days[i].setEndDate(day(5 + 2 * i));
            days[i].setDate(day(5 + 2 * i));
            board.getScheduledList().append(days[i]);
        }
        // The calendar window's table shows the stripboard on its calendar.
        CalendarModel view = new CalendarModel();
        view.setType(BoardType.STRIPBOARD);
        view.setSchedule(board);
        // From the calendar's first day to its current date, each shoot day on its own date.
        assertEquals(5, view.getEntries().size());
        assertSame(days[0], view.getEntryOn(day(5)).getTask());
        assertSame(days[1], view.getEntryOn(day(7)).getTask());
        assertNull(view.getEntryOn(day(6)).getTask());
        assertSame(days[1], view.getLastTask());
    }

    @Test(timeout = 60000)
    public void wrongDateIsRefusedByTheDateField() {
        InputDateField field = new InputDateField();
        field.setEditable(true);
        field.setDate(day(4));
        field.textField.setText("31 Febtember");
        field.commitText(true);
        assertEquals(day(4), field.getDate());
        field.textField.setText(DateFormats.STANDARD_DATE.format(day(6)));
        field.commitText(true);
        assertEquals(day(6), field.getDate());
    }

    @Test(timeout = 60000)
    public void editedCalendarFormatIsUsed() {
        CalendarFormatList formats = SchedulerApp.getDocument().getController();
        CalendarFormat old = formats.getDefaultFormat();
        CalendarFormat edited = new CalendarFormat(old.getName(), new FormattedText("Day {" + ReportColumns.SCHEDULE_DAY_NUMBER_LABEL + "}", 0, false));
        formats.replace(old, edited);
        assertSame(edited, formats.getDefaultFormat());
        Strip st = new Strip();
        st.setSequence(7);
        // The calendar cells draw each line of the default format expanded against the strip.
        assertEquals("Day 7", TemplateParser.expandWithReport(formats.getDefaultFormat().getSettings().getText(), st));
    }
}
