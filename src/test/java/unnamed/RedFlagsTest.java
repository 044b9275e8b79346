/*
 * Opens the red flag windows through the scheduler's view state on a new schedule that holds a
 * Cast Members category with Anna, then checks the resulting document data. One test drives entry
 * window 55 through its combo box, lists, calendar grid, note area and Add button. The other
 * exercises the flag registry and a RedFlagTableModel to rename, reorder and delete flags. All the
 * work runs on the event thread, and the setup stores the session in doc for the tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Breakdown > Red flag entry and Schedule > Red flags, opened by their menu commands on a new
 * schedule holding one cast member.
 */
public class RedFlagsTest {

	/**
	 * The current test's document, set by the setup.
	 */
	private AppSession doc;

	/**
	 * closeAllWindowsQuietly drops windows left from a previous test before a new schedule
	 * replaces the document, and the first board is made active.
	 */
	@Before
	public void newScheduleWithOneCastMember() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SchedulerApp.getDocumentManager();
				SchedulerApp.reloadRecentSchedules();
				AppSettings.initialize();
				assertNotNull(SchedulerApp.getInstance());
				SchedulerApp.getViewState().closeAllWindowsQuietly();
				SchedulerApp.getDocumentManager().createNewSchedule(false, false);
				doc = SchedulerApp.getDocument();
				doc.addSchedule("Calendar", "Board");
				doc.getStripBoards().setActiveBoard(doc.getStripBoards().firstBoard());
				doc.getCategories().addCategory(new Category("Cast Members"));
				doc.getElements().addElement(new Element2("Anna", "Cast Members"), false);
			}
		});
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Finds the first component of the type, depth first, that matches holding. A null holding
	 * matches anything; a button matches by its text, and a list or combo box matches if any
	 * item's string form equals holding. Other types match only when holding is null.
	 */
	private static <T extends Component> T find(Container root, Class<T> type, String holding) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				if (holding == null || (c instanceof JButton && holding.equals(((JButton) c).getText()))
						|| (c instanceof JList && contains(((JList) c).getModel(), holding))
						|| (c instanceof JComboBox && contains(((JComboBox) c).getModel(), holding))) {
					return type.cast(c);
				}
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, holding);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Compares by String.valueOf, so items that are not strings match by their toString.
	 */
	private static boolean contains(javax.swing.ListModel model, String item) {
		for (int i = 0; i < model.getSize(); i++) {
			if (item.equals(String.valueOf(model.getElementAt(i)))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void entryWindowFlagsAnElementWithANoteAndADate() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// The manager seeds the schedule's flags, as it does for a new schedule.
				SchedulerApp.getViewState().ensureWindow(94);
				SchedulerApp.getViewState().ensureWindow(55);
				RedFlagEntryDialog entry = (RedFlagEntryDialog) SchedulerApp.getWindowManager().getFrame(55);
				Container body = entry.getContentPane();

				JComboBox categories = find(body, JComboBox.class, "Cast Members");
				categories.setSelectedItem("Cast Members");
				JList elements = find(body, JList.class, "Anna");
				elements.setSelectedValue("Anna", false);
				// The setup adds no flags, so Unavailable must come from the flags seeded when
				// window 94 opened.
				JList flags = find(body, JList.class, "Unavailable");
				flags.setSelectedValue("Unavailable", false);
				try {
					// setDate can throw the checked InvalidDateException, which Runnable.run
					// cannot declare, so it is rethrown as an AssertionError.
					find(body, CalendarGridPanel.class, null).setDate(2026, Calendar.MARCH, 12, true);
				} catch (InvalidDateException e) {
					throw new AssertionError(e);
				}
				// The note is typed with surrounding spaces; the stored description is expected
				// trimmed to "dentist".
				find(body, JTextArea.class, null).setText("  dentist  ");
				find(body, JButton.class, "Add").doClick();

				ArrayList entries = doc.getRedFlagEntries().getAllEntries();
				assertEquals(1, entries.size());
				ReportSettings flag = (ReportSettings) entries.get(0);
				assertEquals("Unavailable", flag.getType());
				assertEquals("Cast Members", flag.getAddress1());
				assertEquals("Anna", flag.getAddress2());
				assertEquals("dentist", flag.getDescription());
				// A GregorianCalendar built from a date alone is midnight of that day, the form
				// the stored date must have.
				assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 12).getTime(), flag.getDate());
				assertEquals(1, entry.tableModel.getRowCount());
				assertEquals("Anna", entry.tableModel.getValueAt(0, FlagTableModel.COL_ELEMENT));
				assertTrue(doc.getRedFlagEntries().hasEntryFor(doc.getElements().findElementInCategory("Cast Members", "Anna")));
			}
		});
	}

	@Test
	public void managerListsRenamesReordersAndDeletesFlags() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				SchedulerApp.getViewState().ensureWindow(94);
				BookingRegistry registry = doc.getRedFlags();
				// After window 94 opens on the new schedule there are five flags; the delete later
				// brings this to four.
				assertEquals(5, registry.getSortedItems().size());

				// A flag in use carries its entries along when renamed.
				ReportSettings used = new ReportSettings();
				used.setType("Camera Test");
				used.setAddress1("Cast Members");
				used.setAddress2("Anna");
				used.setDescription("");
				doc.getRedFlagEntries().addEntry(used);
				RedFlag camera = registry.findItemByName("Camera Test");
				// Column 1 shows a flag's name followed by its entry count in parentheses: here
				// "(1)" for the one entry that uses Camera Test.
				RedFlagTableModel rows = new RedFlagTableModel(new String[] { "Red Flag Name" });
				rows.setItems(registry.getSortedItems());
				int row = rows.indexOfId(camera.getId());
				assertEquals("Camera Test (1)", rows.getValueAt(row, 1));
				// Renaming through the table model also retypes the entry that used the old name.
				rows.renameItem(camera, row, "Screen Test");
				assertEquals("Screen Test", used.getType());
				assertEquals(1, doc.getRedFlagEntries().countEntriesNamed("Screen Test"));

				// Moving a flag swaps its place with its neighbour.
				List sorted = registry.getSortedItems();
				RedFlag first = (RedFlag) sorted.get(0);
				RedFlag second = (RedFlag) sorted.get(1);
				// swapOrder exchanges the two flags' sort positions, so the former second flag now
				// sorts first.
				first.swapOrder(second);
				assertEquals(second, registry.getSortedItems().get(0));

				// Deleting removes the flag from the schedule.
				rows.setItems(registry.getSortedItems());
				rows.removeItem(rows.indexOfId(camera.getId()));
				assertFalse(registry.hasItemNamed("Screen Test"));
				assertEquals(4, registry.getSortedItems().size());
			}
		});
	}
}
