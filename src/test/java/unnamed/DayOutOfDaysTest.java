/*
 * Builds a schedule on the Swing event thread with two cast members, Anna and Ben, and a board of
 * hand-placed strips. It then checks what the day out of days makes of it: the matrix of codes,
 * the table drawn from it, the preferences window and a travel red flag. The setup stores the new
 * document in a field that each test reads again on the event thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Schedule > DOOD: the day out of days of the cast, computed from the strips of the open
 * schedule's board, and its preferences changing what the chart shows.
 */
public class DayOutOfDaysTest {

	private AppSession doc;

	@Before
	public void scheduleWithAnnaOnTheFirstSecondAndFourthDay() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				SchedulerApp.getDocumentManager();
				SchedulerApp.reloadRecentSchedules();
				AppSettings.initialize();
				assertNotNull(SchedulerApp.getInstance());
				SchedulerApp.getViewState().closeAllWindowsQuietly();
				SchedulerApp.getDocumentManager().createNewSchedule(false, false);
				doc = SchedulerApp.getDocument();
				doc.addSchedule("Calendar", "Board");
				Stripboard board = doc.getStripBoards().firstBoard();
				doc.getStripBoards().setActiveBoard(board);
				doc.getCategories().addCategory(new Category("Cast Members"));
				Element2 anna = new Element2("Anna", "Cast Members");
				doc.getElements().addElement(anna, false);
				doc.getElements().addElement(new Element2("Ben", "Cast Members"), false);

				// Each day break closes the strips before it into a day, dated 2 to 5 March 2026,
				// so the four breaks give four days. Anna has scenes on the first, second and
				// fourth days and none on the third, and Ben has none on any day.
				OutlineList strips = board.getScheduledList();
				strips.append(node(new Strip(), null));
				strips.append(node(scene(anna), null));
				strips.append(node(new DayBreak(), day(2)));
				strips.append(node(scene(anna), null));
				strips.append(node(new DayBreak(), day(3)));
				strips.append(node(new DayBreak(), day(4)));
				strips.append(node(scene(anna), null));
				strips.append(node(new DayBreak(), day(5)));
			}
		});
	}

	/**
	 * Blocks until the body has run on the event thread; an assertion failing inside comes back
	 * wrapped in an InvocationTargetException.
	 */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	private static java.util.Date day(int dayOfMonth) {
		return new GregorianCalendar(2026, Calendar.MARCH, dayOfMonth).getTime();
	}

	private static Strip scene(Element2 cast) {
		Strip strip = new Strip();
		strip.setType(2);
		HashSet ids = new HashSet();
		ids.add(cast.getUniqueId());
		strip.setCastSet(ids);
		return strip;
	}

	/**
	 * Only day breaks get a date; a null date leaves the node's date unset.
	 */
	private static StripView3 node(Strip strip, java.util.Date date) {
		StripView3 node = new StripView3(strip);
		if (date != null) {
			node.setDate(date);
		}
		node.setLevel(10);
		return node;
	}

	/**
	 * Brackets each day's cell text for one element, so an empty day shows as []. Anna's row reads
	 * start plus work, then work, then [], then work plus finish.
	 */
	private static String row(DoodMatrix matrix, int element) {
		StringBuilder days = new StringBuilder();
		for (int day = 0; day < matrix.getDayCount(); day++) {
			days.append('[').append(matrix.getCellText(element, day)).append(']');
		}
		return days.toString();
	}

	/**
	 * Searches depth first for the first component of the type whose button or text field text
	 * equals the given text, or the first of the type at all when text is null; returns null if
	 * nothing matches.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null
					|| (c instanceof JButton && text.equals(((JButton) c).getText()))
					|| (c instanceof JTextField && text.equals(((JTextField) c).getText())))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void castWorksFromItsFirstToItsLastScheduledDay() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				DoodPreferences prefs = doc.getDoodPreferences();
				DoodCollector collector = new DoodCollector();
				DoodMatrix matrix = collector.collect("Cast Members");
				assertNull(collector.getErrorMessage());
				assertEquals(4, matrix.getDayCount());
				assertEquals("Anna", matrix.getColumnCode(0));
				String s = prefs.getStartCode(), w = prefs.getWorkCode(), f = prefs.getFinishCode();
				assertEquals("[" + s + w + "][" + w + "][][" + w + f + "]", row(matrix, 0));
				assertEquals("[][][][]", row(matrix, 1));

				// The chart that is shown and printed: three header rows, then a row an element;
				// the name and number columns, a column a day, then the totals.
				javax.swing.JTable chart = (javax.swing.JTable) new DoodTableBuilder().visit(matrix);
				assertEquals(3 + 2, chart.getRowCount());
				assertEquals(2 + 4 + 7, chart.getColumnCount());
				assertEquals("Anna", chart.getValueAt(3, 1));
				assertEquals(s + w, chart.getValueAt(3, 2));
				assertEquals(Integer.valueOf(3), chart.getValueAt(3, 2 + 4 + 1));

				// A category without elements gives no chart, and says why.
				assertNull(collector.collect("Props"));
				assertNotNull(collector.getErrorMessage());
			}
		});
	}

	@Test
	public void preferencesChangeTheAbbreviationsTheChartShows() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				DoodPreferences prefs = doc.getDoodPreferences();
				// The work code is read before the change, so the expected first cell joins the
				// new start code to the unchanged work code.
				String work = prefs.getWorkCode();
				// The start code field is found by its current text, so the first button or field
				// in the tree showing that text is the one changed.
				SchedulerApp.getViewState().ensureWindow(75);
				DoodPreferencePanel panel = (DoodPreferencePanel) SchedulerApp.getWindowManager().getFrame(75);
				find(panel.getContentPane(), JTextField.class, prefs.getStartCode()).setText("X");
				find(panel.getContentPane(), JButton.class, "OK").doClick();

				assertEquals("X", prefs.getStartCode());
				DoodMatrix matrix = new DoodCollector().collect("Cast Members");
				assertEquals("X" + work, matrix.getCellText(0, 0));
			}
		});
	}
	@Test
	public void dayOutOfDaysRedFlagsJoinThePreviewedChart() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				DoodPreferences prefs = doc.getDoodPreferences();
				prefs.setPrintDood(true);
				// The flag is dated 4 March, the date of the third break, so the travel code lands
				// in Anna's empty third day, index 2, and Ben's cell there stays empty.
				ReportSettings travel = new ReportSettings();
				travel.setType("Travel - DOOD");
				travel.updateFlagsFromType();
				travel.setAddress1("Cast Members");
				travel.setAddress2("Anna");
				travel.setDescription("");
				travel.setDate(day(4));
				doc.getRedFlagEntries().addEntry(travel);

				// As the preview does: the flags are merged into the days before the chart is drawn.
				DoodMatrix matrix = new DoodCollector().collect("Cast Members");
				// Merging the flag adds no day: the count stays 4.
				matrix.buildSchedule();
				matrix.process();
				assertEquals(4, matrix.getDayCount());
				assertEquals(prefs.getTravelCode(), matrix.getCellText(0, 2));
				assertEquals("", matrix.getCellText(1, 2));

				// The preview counts as one more application on the desktop.
				int before = SchedulerApp.getDesktop().getApps().length;
				DoodReportPrinter.showPreview("Cast Members");
				FrameProxy[] apps = SchedulerApp.getDesktop().getApps();
				assertEquals(before + 1, apps.length);
			}
		});
	}
}
