/*
 * Drives the calendar jobs through application windows opened by command code with ensureWindow
 * and then fetched by the same code with getPanel. The application starts once with its frame
 * detached, and every test gets a new schedule whose board calendar starts and goes into
 * production on March 1 2024 and wraps on March 12. Steps run on the event thread through onEdt,
 * which also waits out what the step queued. Modal dialogs are filled by a timer armed with
 * whenShown before the command that opens them, and question boxes inside them by a second
 * answerEach timer started in the handler. Helpers find components by type or button text in a
 * window's tree.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * The calendar jobs from their menu commands: Schedule > Calendars (the calendar manager and its
 * editor dialog), Schedule > Calendar (the shoot days on the calendar, the Insert Day commands and
 * their undo), Design > Calendar formats, and a wrong date typed in a date field.
 */
public class CalendarJobsTest {
    /**
     * One temporary folder for the whole class, handed to JobTestSupport.start.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The current dialog answerer; whenShown replaces it and stopAnswering stops it after each
     * test.
     */
    private Timer answerer;

    @BeforeClass
    public static void startApplication() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp app = JobTestSupport.start(tmp);
            // The app's frame is detached from the desktop right after start, on the event thread.
            SchedulerApp.getDesktop().detachFrame(app);
        });
    }

    /** A new schedule whose board runs on a calendar that starts shooting on Friday, March 1 2024. */
    @Before
    public void newSchedule() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp.getViewState().ensureWindow(98);
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            SchedulerApp.getDocument().addSchedule("Main", "Board");
            // All three dates of the board's calendar: start and production start on Friday March
            // 1, wrap on Tuesday March 12.
            CalendarModel calendar = board().getCalendar();
            calendar.setStartDate(day(1));
            calendar.setProductionStartDate(day(1));
            calendar.setWrapDate(day(12));
        });
    }

    @After
    public void stopAnswering() {
        if (answerer != null) {
            answerer.stop();
        }
    }

    private static Stripboard board() {
        return SchedulerApp.getDocument().getStripBoards().getActiveBoard();
    }

    /**
     * Midnight of the given March 2024 day in the default time zone; Calendar.MARCH is the
     * zero-based month constant, so day(4) is Monday March 4.
     */
    private static Date day(int d) {
        return new GregorianCalendar(2024, Calendar.MARCH, d).getTime();
    }

    /**
     * Requests the window for a command code on the event thread and waits, so getPanel with the
     * same code can fetch it afterwards.
     */
    private static void command(int code) throws Exception {
        SwingUtilities.invokeAndWait(() -> SchedulerApp.getViewState().ensureWindow(code));
    }

    /**
     * Runs step on the event thread, then an empty runnable, which the first-in first-out event
     * queue runs only after whatever step posted with invokeLater, so the test sees those effects
     * too.
     */
    private static void onEdt(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Depth-first, pre-order: c itself comes first when it matches, then its children in component
     * order, so index 0 is the topmost match.
     */
    private static <T> List<T> all(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                all(child, type, found);
            }
        }
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when c holds no component of the type.
     */
    private static <T> T first(Component c, Class<T> type) {
        return all(c, type, new ArrayList<T>()).get(0);
    }

    /**
     * Clicks the first button in tree order whose text equals text exactly, toggle buttons
     * included since they are AbstractButtons; when none matches the test fails with the text in
     * the message.
     */
    private static void click(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
            if (text.equals(b.getText())) {
                b.doClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Fills each modal dialog of the given class that shows from now on, once, after the steps its
     * opening queued (JobTestSupport.answerEach), in place of what an earlier call answered.
     */
    private <T extends Dialog> void whenShown(Class<T> type, java.util.function.Consumer<T> user) {
        // Stopping the earlier timer first keeps at most one whenShown answerer running.
        stopAnswering();
        answerer = JobTestSupport.answerEach(type, user);
    }

    /**
     * Picks March d on the grid; the checked InvalidDateException is rethrown as an AssertionError
     * so the call can sit inside Consumer and Runnable lambdas.
     */
    private static void pick(CalendarGridPanel month, int d) {
        try {
            month.setDate(2024, Calendar.MARCH, d, true);
        } catch (InvalidDateException e) {
            throw new AssertionError(e);
        }
    }

    @Test(timeout = 60000)
    public void calendarsManagerCreatesAndEditsACalendar() throws Exception {
        // The stripboard window is opened first so its calendar picker exists to be checked
        // against the renamed calendar later.
        command(91);
        JComboBox picker = ((StripboardWindow) SchedulerApp.getPanel(91)).getActions().calendarPicker;
        command(92);
        ManagerFrame manager = (ManagerFrame) SchedulerApp.getPanel(92);
        JTable table = manager.getContent().table;
        // The schedule starts with its one calendar, Main.
        assertEquals(1, table.getRowCount());

        whenShown(CalendarEditorDialog.class, dialog -> {
            Container c = dialog.getContentPane();
            for (JTextField f : all(c, JTextField.class, new ArrayList<JTextField>())) {
                // The dialog's text field made with 32 columns is the one whose text becomes the
                // calendar's name, as findCalendarByName below checks.
                if (f.getColumns() == 32) {
                    f.setText("Location");
                }
            }
            // The dialog's date fields in tree order: start, production start and wrap, as the
            // assertions on made show.
            List<DateField> dates = all(c, DateField.class, new ArrayList<DateField>());
            dates.get(0).setDate(day(1));
            dates.get(1).setDate(day(4));
            dates.get(2).setDate(day(29));
            // Go comes before the weekday and day types; the Sunday button's text is the weekday
            // name in the default locale.
            click(c, "Go");
            click(c, DateFactory.weekdayName(Calendar.SUNDAY, Locale.getDefault()));
            // Each day type applies to the day picked just before it: 6 holiday, 7 travel, 8 day
            // off.
            CalendarGridPanel month = first(c, CalendarGridPanel.class);
            pick(month, 6);
            click(c, "Holiday");
            pick(month, 7);
            click(c, "Co. Travel");
            pick(month, 8);
            click(c, "Day Off");
            click(c, "OK");
        });
        // newButton opens the modal dialog; the answerer fills and closes it, and onEdt returns
        // only after that.
        onEdt(() -> manager.getToolPanel().newButton.doClick());

        CalendarModel made = SchedulerApp.getDocument().getCalendars().findCalendarByName("Location");
        assertNotNull(made);
        assertEquals(2, table.getRowCount());
        assertEquals(day(1), made.getStartDate());
        assertEquals(day(4), made.getProductionStartDate());
        assertEquals(day(29), made.getWrapDate());
        assertEquals(CalendarModel.HOLIDAY, made.getDayType(day(6)));
        assertEquals(CalendarModel.TRAVEL, made.getDayType(day(7)));
        assertEquals(CalendarModel.DAY_OFF, made.getDayType(day(8)));
        // Sunday is checked as a day off, so every Sunday is one.
        assertEquals(CalendarModel.DAY_OFF, made.getDayType(day(10)));
        // Monday 11 has no type set, so it stays normal.
        assertEquals(CalendarModel.NORMAL, made.getDayType(day(11)));

        // Edit it: a new name, and the holiday cleared.
        whenShown(CalendarEditorDialog.class, dialog -> {
            Container c = dialog.getContentPane();
            for (JTextField f : all(c, JTextField.class, new ArrayList<JTextField>())) {
                if (f.getColumns() == 32) {
                    f.setText("Location B");
                }
            }
            click(c, "Go");
            pick(first(c, CalendarGridPanel.class), 6);
            click(c, "None");
            click(c, "OK");
        });
        // The row for made is looked up by its unique id, so the test does not rely on the table's
        // row order.
        onEdt(() -> {
            int row = manager.getContent().tableModel.indexOfId(made.getUniqueId());
            table.setRowSelectionInterval(row, row);
            manager.getToolPanel().editButton.doClick();
        });
        assertSame(made, SchedulerApp.getDocument().getCalendars().findCalendarByName("Location B"));
        assertEquals(2, table.getRowCount());
        // The stripboard's calendar picker lists the calendars by their names as they are now, and
        // choosing the renamed one gives the board that calendar.
        List<Object> listed = new ArrayList<Object>();
        for (int i = 0; i < picker.getItemCount(); i++) {
            listed.add(picker.getItemAt(i));
        }
        assertEquals(List.of("Location B", "Main"), listed);
        onEdt(() -> picker.setSelectedItem("Location B"));
        assertSame(made, board().getCalendar());
        // Clearing the holiday on 6 leaves the travel day on 7 as it was.
        assertEquals(CalendarModel.NORMAL, made.getDayType(day(6)));
        assertEquals(CalendarModel.TRAVEL, made.getDayType(day(7)));
    }

    /** Drags one boneyard strip onto a day of the calendar window's table. */
    private static void dropOn(CalendarTable table, StripView3 strip, int d) {
        // locate gives the cell as a Point; DropLocation takes its row (y) before its column (x).
        Point cell = table.getCalendarModel().locate(day(d), true);
        // The payload marks the strip as coming from the board's boneyard.
        DragPayload packet = new DragPayload(board(), BoardType.BONEYARD, Collections.singletonList(strip), 2);
        unnamed.DropLocation target = new unnamed.DropLocation(cell.y, cell.x, Integer.MAX_VALUE);
        // canDrop must accept the target before importData does the move, and both must return
        // true.
        assertTrue(table.canDrop(target, packet));
        assertTrue(table.importData(target, packet));
    }

    /**
     * Fills strips with the two new boneyard entries after index 0 and returns the calendar panel
     * of the window opened by code 116; the list is filled in place because the onEdt step cannot
     * return a value.
     */
    private CalendarPanel openCalendarWithTwoStrips(List<StripView3> strips) throws Exception {
        onEdt(() -> {
            // Sundays are days off.
            board().getCalendar().setWeekdayOff(0, true);
            for (int i = 0; i < 2; i++) {
                Strip strip = new Strip();
                SchedulerApp.getDocument().getBreakdownSheets().addSheet(strip);
                // Each strip is first added as a breakdown sheet, then inserted into the boneyard
                // with a null anchor.
                board().getUnscheduledList().insertBefore(Collections.singletonList(new StripView3(strip)), null);
            }
            strips.addAll(board().getUnscheduledList().asList().subList(1, 3));
        });
        command(116);
        CalendarEditor window = (CalendarEditor) SchedulerApp.getPanel(116);
        return first(window.getContentPane(), CalendarPanel.class);
    }

    @Test(timeout = 60000)
    public void shootDaysAreLaidOnTheScheduleCalendar() throws Exception {
        List<StripView3> strips = new ArrayList<StripView3>();
        CalendarPanel panel = openCalendarWithTwoStrips(strips);
        // The panel's day table is the drop target.
        CalendarTable table = CalendarPanel.getDayTable(panel);
        assertSame(board(), panel.getStripboard());

        // Monday 4 and Tuesday 5: the working days before Monday become empty shoot days.
        onEdt(() -> dropOn(table, strips.get(0), 4));
        onEdt(() -> dropOn(table, strips.get(1), 5));

        CalendarModel days = panel.getCalendarModel();
        assertSame(strips.get(0).getStrip(), days.getEntryOn(day(4)).getFirstTask().getStrip());
        assertSame(strips.get(1).getStrip(), days.getEntryOn(day(5)).getFirstTask().getStrip());
        assertEquals(day(5), days.getEntryOn(day(5)).getDate());
        assertTrue(days.getEntryOn(day(1)) instanceof TaskItem);
        assertTrue(days.getEntryOn(day(2)) instanceof TaskItem);
        // Sundays are no shoot days: skipped within the schedule, shown off after it.
        assertTrue(days.getEntryOn(day(3)) instanceof FixedDateItem);
        assertTrue(days.getEntryOn(day(10)) instanceof NonWorkingDatedItem);
        assertTrue(days.getEntryOn(day(6)) instanceof FixedDateItem);
        // Four shoot days: Friday 1, Saturday 2, Monday 4 and Tuesday 5, with Sunday 3 skipped.
        assertEquals(4, board().getScheduledList().getDayCount());
        assertEquals(day(5), board().getEndDate());
    }

    /**
     * Shooting dates of the scheduled list's day breaks, in the order dayBreaks gives them.
     */
    private static List<Date> dayBreakDates() {
        List<Date> dates = new ArrayList<Date>();
        for (DayBreak dayBreak : board().getScheduledList().dayBreaks()) {
            dates.add(dayBreak.getShootingDate());
        }
        return dates;
    }

    /**
     * The schedule dates its day breaks from the calendar's Prod Start, skipping days off, where
     * Schedule > Calendar lays the shoot days; Prep Start, two weeks before, starts no shoot day.
     */
    @Test(timeout = 60000)
    public void scheduleDatesItsShootDaysWhereTheCalendarWindowLaysThem() throws Exception {
        List<StripView3> strips = new ArrayList<StripView3>();
        CalendarPanel panel = openCalendarWithTwoStrips(strips);
        onEdt(() -> {
            // Prep Start moves to February 16, two weeks ahead of Prod Start, before the drop on
            // Monday 4.
            board().getCalendar().setStartDate(new GregorianCalendar(2024, Calendar.FEBRUARY, 16).getTime());
            dropOn(CalendarPanel.getDayTable(panel), strips.get(0), 4);
        });
        List<Date> laid = dayBreakDates();
        // Shoot days still begin at Prod Start: Friday 1, Saturday 2, then Monday 4 after the
        // Sunday off.
        assertEquals(List.of(day(1), day(2), day(4)), laid);
        // resetAll must lay the same dates again.
        onEdt(() -> SchedulerApp.getDocument().getStripBoards().resetAll());
        assertEquals(laid, dayBreakDates());
    }

    /** A shoot day's calendar cell heads it with the day's number, and shows its pages. */
    @Test(timeout = 60000)
    public void calendarCellsShowEachShootDaysNumberAndPages() throws Exception {
        List<StripView3> strips = new ArrayList<StripView3>();
        CalendarPanel panel = openCalendarWithTwoStrips(strips);
        onEdt(() -> {
            // 12 eighths of a page on the strip dropped on Monday 4.
            strips.get(0).getStrip().setPageEighths(12);
            dropOn(CalendarPanel.getDayTable(panel), strips.get(0), 4);
        });
        // Friday 1 and Saturday 2 become empty shoot days, so Monday 4 is shoot day 3.
        CalendarEntry monday = panel.getCalendarModel().getEntryOn(day(4));
        // The end index holds the shoot day number, 3, and the start index the strip's 12 eighths.
        assertEquals(3, monday.getEndIndex());
        assertEquals(12, monday.getStartIndex());
        assertEquals(1, panel.getCalendarModel().getEntryOn(day(1)).getEndIndex());
    }

    @Test(timeout = 60000)
    public void insertDayCommandsOfTheCalendarWindowAndTheirUndo() throws Exception {
        List<StripView3> strips = new ArrayList<StripView3>();
        CalendarPanel panel = openCalendarWithTwoStrips(strips);
        CalendarEditor window = (CalendarEditor) SchedulerApp.getPanel(116);
        CalendarToolset commands = window.getActions();
        CalendarModel days = panel.getCalendarModel();
        // The drop gives Monday 4 a shoot day; setContext points the window's commands at the
        // panel whose selection they act on.
        onEdt(() -> {
            dropOn(CalendarPanel.getDayTable(panel), strips.get(0), 4);
            commands.setContext(panel);
        });
        CalendarModel calendar = board().getCalendar();

        // Action i runs on day 6 + i and must give that day kinds[i]: 6 holiday, 7 day off from
        // the special-day action, 8 travel.
        ToolbarAction[] insert = {commands.insertHolidayAction, commands.insertSpecialDayAction,
            commands.insertTravelDayAction};
        byte[] kinds = {CalendarModel.HOLIDAY, CalendarModel.DAY_OFF, CalendarModel.TRAVEL};
        for (int i = 0; i < insert.length; i++) {
            // d and action are fresh on each pass, so the lambda captures effectively final
            // values.
            int d = 6 + i;
            ToolbarAction action = insert[i];
            onEdt(() -> {
                panel.getSelectionSource().setSelection(Collections.singletonList(days.getEntryOn(day(d))));
                action.actionPerformed(null);
            });
            assertEquals(kinds[i], calendar.getDayType(day(d)));
            // The day becomes a non-working entry on the calendar.
            assertTrue(days.getEntryOn(day(d)) instanceof NonWorkingDatedItem);
        }

        // A work day inserted on Friday 1 moves the shoot day of Monday 4 on to Tuesday 5.
        onEdt(() -> {
            panel.getSelectionSource().setSelection(Collections.singletonList(days.getEntryOn(day(1))));
            commands.insertWorkDayAction.actionPerformed(null);
        });
        assertSame(strips.get(0).getStrip(), days.getEntryOn(day(5)).getFirstTask().getStrip());
        assertEquals(day(5), days.getEntryOn(day(5)).getDate());

        // Edit > Undo takes back the work day, then the travel day.
        EditActions edit = SchedulerApp.getEditActions();
        // The first undo puts the shoot day back on Monday 4.
        onEdt(() -> edit.undoAction.actionPerformed(null));
        assertSame(strips.get(0).getStrip(), days.getEntryOn(day(4)).getFirstTask().getStrip());
        // The second undo clears the travel day on 8; the day off on 7 stays.
        onEdt(() -> edit.undoAction.actionPerformed(null));
        assertEquals(CalendarModel.NORMAL, calendar.getDayType(day(8)));
        assertEquals(CalendarModel.DAY_OFF, calendar.getDayType(day(7)));
    }

    @Test(timeout = 60000)
    public void editedCalendarFormatIsUsedByTheCalendarWindow() throws Exception {
        // Opens the calendar window and the calendar formats designer, both fetched by their codes
        // below.
        command(116);
        command(118);
        CalendarEditor window = (CalendarEditor) SchedulerApp.getPanel(116);
        CalendarTable table = CalendarPanel.getDayTable(first(window.getContentPane(), CalendarPanel.class));
        CalendarFormatManager designer = (CalendarFormatManager) SchedulerApp.getPanel(118);
        JTable formats = first(designer.getContentPane(), JTable.class);
        CalendarFormatList list = SchedulerApp.getDocument().getController();
        CalendarFormat old = list.getDefaultFormat();
        // The test takes the default format's index in the sorted list as its row in the
        // designer's table.
        int row = list.getSortedFormats().indexOf(old);

        whenShown(CalendarFormatEditor.class, editor -> {
            // The template is Day followed by the schedule-day-number field in braces.
            first(editor.getContentPane(), JTextArea.class).setText("Day {" + ReportColumns.SCHEDULE_DAY_NUMBER_LABEL + "}");
            // The arrangement box shows in the editor and sets the format's period.
            first(editor.getContentPane(), JComboBox.class).setSelectedItem(Messages.translate("CAL_FORMATS_ARRANGEMENT_LINEAR_TITLE"));
            click(editor.getContentPane(), "OK");
        });
        // Selects the default format's row, then clicks the designer's item at index 1, which
        // opens the editor the answerer fills.
        onEdt(() -> {
            formats.setRowSelectionInterval(row, row);
            ((AbstractButton) designer.getItems().get(1)).doClick();
        });

        CalendarFormat edited = list.getDefaultFormat();
        // OK in the editor puts a new format object in as the default.
        assertNotSame(old, edited);
        assertEquals("Day {" + ReportColumns.SCHEDULE_DAY_NUMBER_LABEL + "}", edited.getSettings().getText());
        assertEquals(Period.DAY, edited.getPeriod());
        // The calendar window's cells draw a day with the edited format.
        StripView3 shootDay = new StripView3(new Strip());
        shootDay.getStrip().setSequence(7);
        // With sequence 7 the template expands to Day 7.
        assertEquals("Day 7", TemplateParser.expandWithReport(edited.getSettings().getText(), shootDay.getStrip()));
        // The day table renderer's painter; drawText on one image is compared with a second image
        // painted by hand with the same fill paint, font and edited settings.
        ConflictMarkerPainter cells = ((StripboardCellRenderer) CalendarTable.getRenderer(table)).getOptionsEditor();
        BufferedImage shown = new BufferedImage(120, 30, BufferedImage.TYPE_INT_RGB);
        BufferedImage expected = new BufferedImage(120, 30, BufferedImage.TYPE_INT_RGB);
        cells.drawText(shown.createGraphics(), shootDay, 120, 30, 0);
        Graphics2D g = expected.createGraphics();
        g.setPaint(cells.getFillPaint(shootDay, 0));
        g.setFont(cells.getFont());
        edited.getSettings().paint(g, shootDay, 120, 30);
        // All 120 by 30 pixels must match.
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 30; y++) {
                assertEquals(expected.getRGB(x, y), shown.getRGB(x, y));
            }
        }
    }

    @Test(timeout = 60000)
    public void wrongDateTypedInADateFieldIsRefused() throws Exception {
        SchedulePrintViewModel range = SchedulerApp.getDocument().getSchedulePrintViewModel();
        RangeSelectionPanel[] panel = new RangeSelectionPanel[1];
        onEdt(() -> {
            // The null is cast to Toggleable to pick that constructor; choosing Dates in the
            // panel's first combo makes the date fields editable.
            panel[0] = new RangeSelectionPanel((Toggleable) null);
            first(panel[0], JComboBox.class).setSelectedItem("Dates");
        });
        DateField from = RangeSelectionPanel.getFromDatePicker(panel[0]);
        assertTrue(from.textField.isEditable());
        onEdt(() -> {
            from.setDate(day(4));
            // Text that is not a date, typed over the field that holds March 4.
            from.textField.setText("31 Febtember");
            panel[0].saveRange(range);
        });
        // The field keeps its date and leaves the wrong text for the user to mend.
        assertEquals(day(4), range.getDateRangeFrom());
        assertEquals("31 Febtember", from.textField.getText());
        onEdt(() -> {
            // Text written in the field's own dateFormat is read back as March 6 and saved.
            from.textField.setText(from.dateFormat.format(day(6)));
            panel[0].saveRange(range);
        });
        assertEquals(day(6), range.getDateRangeFrom());
    }

    @Test(timeout = 60000)
    public void calendarDialogRefusesProdStartBeforePrepStartWithTheFieldsDates() throws Exception {
        command(92);
        ManagerFrame manager = (ManagerFrame) SchedulerApp.getPanel(92);
        List<Object> shown = new ArrayList<Object>();
        String[] texts = new String[2];
        whenShown(CalendarEditorDialog.class, dialog -> {
            Container c = dialog.getContentPane();
            List<DateField> dates = all(c, DateField.class, new ArrayList<DateField>());
            // Prod Start on 4 is set before Prep Start on 10, which the dialog must refuse when OK
            // is pressed.
            dates.get(0).setDate(day(10));
            dates.get(1).setDate(day(4));
            // The fields' texts are kept so the expected message uses the same date text the
            // dialog shows.
            texts[0] = dates.get(0).textField.getText();
            texts[1] = dates.get(1).textField.getText();
            // A second timer answers the message box with OK and records its message; it is
            // stopped once the OK click returns.
            Timer pane = JobTestSupport.answerEach(javax.swing.JDialog.class, w -> {
                for (javax.swing.JOptionPane p : all(w, javax.swing.JOptionPane.class, new ArrayList<javax.swing.JOptionPane>())) {
                    shown.add(p.getMessage());
                    p.setValue(javax.swing.JOptionPane.OK_OPTION);
                }
            });
            click(c, "OK");
            pane.stop();
            // The dialog stays open for a new date. BaseDialog defers a close asked while another
            // window holds the focus, once the dialog has held it, so Cancel waits until the focus is
            // back or was never there.
            dialog.toFront();
            dialog.requestFocus();
            // Polls every 50 ms and clicks Cancel once the dialog has focus or its guard is off,
            // or stops without a click if it has closed; the timer stops itself on the first such
            // tick.
            new Timer(50, e -> {
                if (!dialog.isShowing() || dialog.isFocused() || !BaseDialog.isFocusGuardActive(dialog)) {
                    ((Timer) e.getSource()).stop();
                    if (dialog.isShowing()) {
                        click(c, "Cancel");
                    }
                }
            }).start();
        });
        onEdt(() -> manager.getToolPanel().newButton.doClick());
        // Exactly one message, and no calendar added beyond Main.
        assertEquals(List.of("Prod Start: " + texts[1] + " cannot be less than Prep Start: " + texts[0]), shown);
        assertEquals(1, SchedulerApp.getDocument().getCalendars().getCalendarsSorted().size());
    }

    /**
     * The date picker's month: the day names head the grid in cells the renderer labels fit, and a
     * click on the top row picks the day the names stand over (March 1 2024 is a Friday).
     */
    @Test(timeout = 60000)
    public void datePickerHeadsTheMonthWithDayNames() throws Exception {
        // A date field shown in its own frame with March 12 set; its arrow button opens the month
        // picker.
        DateField field = new DateField();
        javax.swing.JFrame frame = new javax.swing.JFrame();
        onEdt(() -> {
            field.setDate(day(12));
            frame.add(field);
            frame.pack();
            frame.setVisible(true);
            field.arrowButton.doClick();
        });
        try {
            onEdt(() -> {
                MonthPane month = field.getCalendarPanel().currentMonth;
                DayNamesPanel names = first(month, DayNamesPanel.class);
                BufferedImage image = new BufferedImage(month.getWidth(), month.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                month.paint(g);
                g.dispose();
                // The start model is a day-name label; its text plus insets must fit in a seventh
                // of the names panel's width.
                javax.swing.JLabel heading = (javax.swing.JLabel) field.getCalendarPanel().getStartModel();
                assertEquals("S", heading.getText());
                java.awt.Insets in = heading.getInsets();
                int textWidth = heading.getFontMetrics(heading.getFont()).stringWidth(heading.getText());
                assertTrue(textWidth + in.left + in.right <= names.getWidth() / 7);

                CalendarCell grid = month.dayGrid;
                // x is the middle of column 5 of the top row, counting from 0, which the day names
                // place over Friday March 1; y is 5 pixels down.
                int cell = grid.getWidth() / 7;
                grid.dispatchEvent(new java.awt.event.MouseEvent(grid, java.awt.event.MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), 0, 5 * cell + cell / 2, 5, 1, false));
            });
            assertEquals(day(1), field.getDate());
        } finally {
            // The frame is disposed even when an assertion fails.
            onEdt(frame::dispose);
        }
    }

    /**
     * A special day set and then a move to the next month is still an unsaved edit: closing the
     * window asks to save it, and Yes keeps the new calendar.
     */
    @Test(timeout = 60000)
    public void calendarDialogAsksToSaveAnEditMadeBeforeAMonthMove() throws Exception {
        command(92);
        ManagerFrame manager = (ManagerFrame) SchedulerApp.getPanel(92);
        List<Object> asked = new ArrayList<Object>();
        whenShown(CalendarEditorDialog.class, dialog -> {
            Container c = dialog.getContentPane();
            // A holiday on March 6, then a move to the next month.
            pick(first(c, CalendarGridPanel.class), 6);
            click(c, "Holiday");
            for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>())) {
                if ("Next Month".equals(b.getToolTipText())) {
                    b.doClick();
                }
            }
            // Answers the save question with Yes and records its message.
            Timer pane = JobTestSupport.answerEach(javax.swing.JDialog.class, w -> {
                for (javax.swing.JOptionPane p : all(w, javax.swing.JOptionPane.class, new ArrayList<javax.swing.JOptionPane>())) {
                    asked.add(p.getMessage());
                    p.setValue(javax.swing.JOptionPane.YES_OPTION);
                }
            });
            // Closes the window as a window manager would, with a WINDOW_CLOSING event.
            dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
            pane.stop();
            // BaseDialog closes once the focus is back from the question, as a window manager gives it.
            dialog.toFront();
            dialog.requestFocus();
        });
        onEdt(() -> manager.getToolPanel().newButton.doClick());
        assertEquals(List.of("Do you want to save the calendar?"), asked);
        // Yes saved the calendar, so the schedule now has two.
        assertEquals(2, SchedulerApp.getDocument().getCalendars().getCalendarsSorted().size());
    }

    /** Cancel on the question that closing the window asks leaves the dialog open with its edit. */
    @Test(timeout = 60000)
    public void calendarDialogStaysOpenWhenTheCloseQuestionIsCancelled() throws Exception {
        command(92);
        ManagerFrame manager = (ManagerFrame) SchedulerApp.getPanel(92);
        boolean[] open = new boolean[1];
        whenShown(CalendarEditorDialog.class, dialog -> {
            Container c = dialog.getContentPane();
            // Cancels the question that closing the window raises.
            Timer pane = JobTestSupport.answerEach(javax.swing.JDialog.class, w -> {
                for (javax.swing.JOptionPane p : all(w, javax.swing.JOptionPane.class, new ArrayList<javax.swing.JOptionPane>())) {
                    p.setValue(javax.swing.JOptionPane.CANCEL_OPTION);
                }
            });
            pick(first(c, CalendarGridPanel.class), 6);
            click(c, "Holiday");
            dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
            pane.stop();
            // As in the test above, a deferred hide or close runs once the focus is back.
            dialog.toFront();
            dialog.requestFocus();
            new Timer(50, e -> {
                if (!dialog.isShowing() || dialog.isFocused() || !BaseDialog.isFocusGuardActive(dialog)) {
                    ((Timer) e.getSource()).stop();
                    // open is set in a later event-thread step, after the polling condition held;
                    // when the dialog is still open, OK saves the edit, so the schedule ends with
                    // two calendars.
                    SwingUtilities.invokeLater(() -> {
                        open[0] = dialog.isShowing();
                        if (open[0]) {
                            click(c, "OK");
                        }
                    });
                }
            }).start();
        });
        onEdt(() -> manager.getToolPanel().newButton.doClick());
        // The dialog was still showing after the cancelled close.
        assertTrue(open[0]);
        assertEquals(2, SchedulerApp.getDocument().getCalendars().getCalendarsSorted().size());
    }
}
