/*
 * Drives the element windows of the running application on the event thread. One schedule is
 * created for the whole class, and each test adds its own categories and elements, opens a window
 * by menu command code, and clicks its buttons or dispatches mouse events to its table. A Swing
 * timer answers each dialog that appears, so names must be queued and the answerer started before
 * the click that opens the dialog. Results are polled with eventually, because store updates and
 * table reloads can land after the triggering call returns. After each test the answerer stops,
 * command 98 runs, and each Elements pane opened since the last cleanup is removed as a listener
 * of six event kinds.
 */
package unnamed;

import static unnamed.JobTestSupport.button;
import static unnamed.JobTestSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Breakdown > Element quick entry and Breakdown > Elements: elements created, edited, merged and
 * deleted through the windows the menu commands open.
 */
public class ElementWindowsJobsTest {

    /**
     * One temporary home folder for the whole class, handed to JobTestSupport.start when the
     * application starts.
     */
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /**
     * Menu controller of the single application instance, set once in start and shared by every
     * test.
     */
    private static MainMenuController menu;

    /**
     * Dialog answerer of the running test; it is stopped before a new one starts and again after
     * the test, so it cannot answer a later test's dialogs.
     */
    private Timer answerer;

    /** Names typed into the element dialogs, one a dialog. */
    private final LinkedList<String> names = new LinkedList<String>();

    /**
     * Starts the application on the event thread, loads user preferences, detaches the desktop
     * frame and creates the schedule the tests share, so anything one test adds stays for later
     * tests unless a test creates a schedule of its own.
     */
    @BeforeClass
    public static void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SchedulerApp app = JobTestSupport.start(home);
            UserPreferences.load2();
            SchedulerApp.getDesktop().detachFrame(app);
            menu = SchedulerApp.getViewState();
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
        });
    }

    /**
     * Runs after every test, including a failed one, so the listener cleanup below happens
     * whatever the outcome.
     */
    @After
    public void stopAnswering() throws Exception {
        if (answerer != null) {
            answerer.stop();
        }
        SwingUtilities.invokeAndWait(() -> {
            menu.ensureWindow(98);
            // A closed Elements pane stays registered until it is collected. Tests make new
            // schedules with createNewSchedule, which (unlike File > Open) leaves events on while
            // the default categories are added one by one, and such a pane would rebuild its tree
            // half way.
            for (EPacy pane : elementPanes) {
                for (Class<?> events : new Class<?>[] { BoardListener.class, ItemChangeListener.class,
                        EditorCallback.class, EventKind.class, ScheduleListener.class, ActivationListener.class }) {
                    SchedulerApp.getComponentHelper().removeListener(events, pane);
                }
            }
            // Emptying the list keeps panes from one test from being unregistered again after the
            // next test.
            elementPanes.clear();
        });
    }

    /**
     * Each pane returned by openElements since the last cleanup; stopAnswering unregisters and
     * empties it.
     */
    private static final List<EPacy> elementPanes = new ArrayList<EPacy>();

    /** Breakdown > Elements; returns the window's pane. */
    private static EPacy openElements() throws Exception {
        // Command 53 opens the window, and the panel stored under the same code 53 is cast to
        // ManagerFrame; the cast fails if another kind of window is registered there.
        command(53);
        EPacy pane = (EPacy) ((ManagerFrame) SchedulerApp.getPanel(53)).getContent();
        elementPanes.add(pane);
        return pane;
    }

    /**
     * Runs the command on the event thread and waits; if the command shows a modal dialog, the
     * wait lasts until that dialog is closed.
     */
    private static void command(int code) throws Exception {
        SwingUtilities.invokeAndWait(() -> menu.ensureWindow(code));
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Walks the tree depth first in component order, adding a parent before its children, so index
     * 0 is the first match of that walk; a matching container is both added and searched.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Answers each dialog once with the given button, typing the next queued name into an element
     * dialog.
     */
    private void answer(final String buttonText) {
        // The old timer is stopped first so that two answerers never click in the same dialog.
        if (answerer != null) {
            answerer.stop();
        }
        // An ElementDisplayDialog gets the next queued name only while the queue has one; any
        // other dialog, such as a delete confirmation, just has the button clicked.
        answerer = JobTestSupport.answerEach(Dialog.class, w -> {
            if (w instanceof ElementDisplayDialog && !names.isEmpty()) {
                // The second field holds the element's name.
                find(w, JTextField.class).get(1).setText(names.removeFirst());
            }
            button(w, buttonText).doClick();
        });
    }

    private static ElementStore elements() {
        return SchedulerApp.getDocument().getElements();
    }

    /** Types the text into the field as the user's keys would. */
    private static void type(JTextField field, String text) {
        // setText alone fires no key event, so each key listener then gets a synthetic key
        // release, always for the key 'a' whatever the text, to react as it would to typing.
        field.setText(text);
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_A, 'a'));
        }
    }

    @Test(timeout = 60000)
    public void quickEntryCreatesEditsAndDeletesElements() throws Exception {
        onEdt(() -> SchedulerApp.getDocument().getCategories().addCategory(new Category("Props")));
        command(52);
        final ElementQuickEntry window = (ElementQuickEntry) SchedulerApp.getPanel(52);
        assertNotNull(window);
        // With no breakdown sheet open, the window opens on the first category.
        assertEquals(SchedulerApp.getDocument().getCategories().getFirstCategoryName(),
                window.getSelectedCategory().getName());
        // The category combo is the first JComboBox in the content and the name field the first
        // JTextField; choosing Props by name makes the result independent of the order of
        // categories.
        onEdt(() -> {
            JComboBox<?> combo = find(window.getContentPane(), JComboBox.class).get(0);
            for (int i = 0; i < combo.getItemCount(); i++) {
                if ("Props".equals(((Category) combo.getItemAt(i)).getName())) {
                    combo.setSelectedIndex(i);
                }
            }
            type(find(window.getContentPane(), JTextField.class).get(0), "Lamp");
            button(window.getContentPane(), "New").doClick();
        });
        // The store and the table are polled until both show the new lamp, as New may finish after
        // the click returns.
        eventually(() -> {
            assertNotNull(elements().findElementInCategory("Props", "Lamp"));
            assertEquals(1, window.table.getRowCount());
        });

        // With Desk lamp queued and OK as the answer, Edit renames the selected Lamp instead of
        // adding a second element, so the old name must be gone.
        names.add("Desk lamp");
        answer("OK");
        onEdt(() -> {
            window.table.setRowSelectionInterval(0, 0);
            button(window.getContentPane(), "Edit").doClick();
        });
        eventually(() -> {
            assertNull(elements().findElementInCategory("Props", "Lamp"));
            assertNotNull(elements().findElementInCategory("Props", "Desk lamp"));
        });

        // Delete asks for confirmation; Yes lets it remove the only element in Props, leaving both
        // the category and the table empty.
        answer("Yes");
        onEdt(() -> {
            window.table.setRowSelectionInterval(0, 0);
            button(window.getContentPane(), "Delete").doClick();
        });
        eventually(() -> {
            assertEquals(0, elements().getElementsInCategory("Props").size());
            assertEquals(0, window.table.getRowCount());
        });
    }

    @Test(timeout = 60000)
    public void elementsWindowCreatesEditsMergesAndDeletesElements() throws Exception {
        onEdt(() -> SchedulerApp.getDocument().getCategories().addCategory(new Category("Vehicles")));
        final EPacy pane = openElements();
        final ManagerFrame frame = (ManagerFrame) SchedulerApp.getPanel(53);
        final ElementToolBar tools = (ElementToolBar) frame.getToolPanel();

        // One name for each New dialog, in click order: the first New creates Car, the second
        // Auto.
        names.add("Car");
        names.add("Auto");
        answer("OK");
        onEdt(() -> {
            // New takes its category from the selected tree node; labels are matched with
            // startsWith, so a label with more text after the name still matches, and the last
            // match stays selected.
            Enumeration<?> nodes = ((LabelNode) pane.treeModel.getRoot()).breadthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                LabelNode node = (LabelNode) nodes.nextElement();
                if (node.label != null && node.label.startsWith("Vehicles")) {
                    pane.tree.setSelectionPath(new TreePath(node.getPath()));
                }
            }
            tools.newButton.doClick();
            tools.newButton.doClick();
        });
        eventually(() -> {
            assertEquals(2, pane.table.getRowCount());
            assertNotNull(elements().findElementInCategory("Vehicles", "Car"));
            assertNotNull(elements().findElementInCategory("Vehicles", "Auto"));
        });
        Element2 car = elements().findElementInCategory("Vehicles", "Car");
        Element2 auto = elements().findElementInCategory("Vehicles", "Auto");

        // Merge keeps the element chosen in the dialog (the first selected) on the sheets.
        final Strip sheet = new Strip();
        onEdt(() -> {
            SchedulerApp.getDocument().getBreakdownSheets().addSheet(sheet);
            sheet.addCast(car);
            sheet.addCast(auto);
        });
        // Row 0 holds the element merge keeps; the other must be gone from the store and from the
        // sheet's cast, while the sheet still matches the kept one.
        final Element2 kept = (Element2) pane.tableModel.getItem(0);
        final Element2 dropped = kept == car ? auto : car;
        onEdt(() -> {
            // Rows 0 and 1 are both selected so merge receives the two elements.
            pane.table.setRowSelectionInterval(0, 1);
            tools.mergeButton.doClick();
        });
        eventually(() -> {
            assertEquals(1, pane.table.getRowCount());
            assertSame(kept, elements().findElementInCategory("Vehicles", kept.getName()));
            assertNull(elements().findElementInCategory("Vehicles", dropped.getName()));
            assertTrue(sheet.matchesCast(kept));
            assertFalse(sheet.matchesCast(dropped));
        });

        // A double click on the row opens it for editing.
        names.add("Truck");
        onEdt(() -> {
            // The press lands two pixels inside the cell of row 0, column 1, with a click count of
            // 2, which the table takes as a double click.
            Rectangle cell = pane.table.getCellRect(0, 1, true);
            pane.table.dispatchEvent(new MouseEvent(pane.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        });
        // The edit dialog got the queued name Truck, so the kept element's old name must no longer
        // be found.
        eventually(() -> {
            assertNotNull(elements().findElementInCategory("Vehicles", "Truck"));
            assertNull(elements().findElementInCategory("Vehicles", kept.getName()));
        });

        // Yes answers the delete confirmation for the last remaining row, which leaves Vehicles
        // empty.
        answer("Yes");
        onEdt(() -> {
            SchedulerApp.movePanelToFront(frame);
            pane.table.setRowSelectionInterval(0, 0);
            tools.deleteButton.doClick();
        });
        eventually(() -> {
            assertEquals(0, pane.table.getRowCount());
            assertEquals(0, elements().getElementsInCategory("Vehicles").size());
        });
    }

    private static Date day(int dayOfMonth) {
        // Midnight of the given day of one fixed month in the default time zone, so day breaks and
        // the holiday can be compared day by day.
        return new GregorianCalendar(2024, Calendar.MARCH, dayOfMonth).getTime();
    }

    /**
     * The Holiday column header sorts a category by the holiday days of its elements on the
     * board's day out of days, and the window opens again once a category was sorted.
     */
    @Test(timeout = 60000)
    public void elementsSortByHolidayDaysOnTheBoard() throws Exception {
        onEdt(() -> {
            // A new schedule here drops what earlier tests added, so Animals holds only the dog
            // and the cat.
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            AppSession s = SchedulerApp.getDocument();
            s.getCategories().addCategory(new Category("Animals"));
            Element2 dog = new Element2("Dog", "Animals");
            Element2 cat = new Element2("Cat", "Animals");
            dog.setAllowHold(true);
            cat.setAllowHold(true);
            s.getElements().addElementQuietly(dog);
            s.getElements().addElementQuietly(cat);
            s.addSchedule("Default Calendar", "Default Stripboard");
            Stripboard board = s.getStripBoards().getActiveBoard();
            // Both work on the 4th; the cat works again on the 6th, past the holiday on the 5th.
            for (int dayOfMonth : new int[] { 4, 6 }) {
                Strip sheet = new Strip();
                s.getBreakdownSheets().addSheet(sheet);
                sheet.addCast(cat);
                if (dayOfMonth == 4) {
                    sheet.addCast(dog);
                }
                StripView3 strip = new StripView3(sheet);
                strip.setLevel(10);
                board.getScheduledList().append(strip);
                // Each sheet's strip is followed by a day break dated to that day, so the cat's
                // strips fall on the 4th and the 6th and the dog's only on the 4th.
                StripView3 dayBreak = new StripView3(new DayBreak());
                dayBreak.setLevel(10);
                dayBreak.setDate(day(dayOfMonth));
                board.getScheduledList().append(dayBreak);
            }
            // The 5th becomes a holiday on the board's calendar, between the cat's two days and
            // outside the dog's single day.
            board.getCalendar().setSpecialDay(day(5), CalendarModel.HOLIDAY);
            board.refresh();
        });
        // Two passes: the first clicks the Holiday header to sort, the second opens the window
        // again after command 98 without clicking and expects the same order.
        for (int open = 0; open < 2; open++) {
            final boolean first = open == 0;
            final EPacy pane = openElements();
            assertNotNull(pane);
            onEdt(() -> {
                Enumeration<?> nodes = ((LabelNode) pane.treeModel.getRoot()).breadthFirstEnumeration();
                while (nodes.hasMoreElements()) {
                    LabelNode node = (LabelNode) nodes.nextElement();
                    if (node.label != null && node.label.startsWith("Animals")) {
                        pane.tree.setSelectionPath(new TreePath(node.getPath()));
                    }
                }
                // On the second pass the category is only selected, so any order seen comes from
                // the earlier sort.
                if (!first) {
                    return;
                }
                JTableHeader header = pane.table.getTableHeader();
                // The table and header are sized by hand so that the Holiday column has a real
                // rectangle whose middle can be clicked.
                pane.table.setSize(1400, 200);
                header.setSize(1400, 20);
                Rectangle holiday = header.getHeaderRect(pane.table.getColumnModel().getColumnIndex("Holiday"));
                MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                        holiday.x + holiday.width / 2, 5, 1, false, MouseEvent.BUTTON1);
                // The click is handed straight to the header's mouse listeners instead of going
                // through the event queue.
                for (MouseListener l : header.getMouseListeners()) {
                    l.mouseClicked(click);
                }
            });
            // The dog has no holiday between its first and last day, the cat one; the category
            // keeps this order when the window opens again.
            assertEquals("Dog", ((Element2) pane.tableModel.getItem(0)).getName());
            assertEquals("Cat", ((Element2) pane.tableModel.getItem(1)).getName());
            command(98);
        }
    }

    /** A created-element event without an element only reloads the Elements window. */
    @Test(timeout = 60000)
    public void elementsWindowTakesACreatedEventWithoutAnElement() throws Exception {
        openElements();
        // Nothing is asserted: the test passes if firing the event with a null element does not
        // throw.
        onEdt(() -> SchedulerApp.getComponentHelper().fireChange(EditorCallback.class,
                StripEdit.OP_ELEMENT_CREATED, new StripEdit(null, (Element2) null)));
    }

    /**
     * An element renamed to a board ID that another element of its category holds is refused by
     * OK; Cancel then leaves the links to it under its old name.
     */
    @Test(timeout = 60000)
    public void refusedBoardIdLeavesLinksUnrenamed() throws Exception {
        // Hat and Coat have board IDs 1 and 2, and Coat links to Hat, so renaming Hat must touch
        // the link while a board ID of 2 collides with Coat.
        final Element2 hat = new Element2("Hat", "Wardrobe");
        final Element2 coat = new Element2("Coat", "Wardrobe");
        onEdt(() -> {
            SchedulerApp.getDocument().getCategories().addCategory(new Category("Wardrobe"));
            hat.setBoardId("1");
            coat.setBoardId("2");
            coat.linkTo(hat, "Wardrobe");
            elements().addElementQuietly(hat);
            elements().addElementQuietly(coat);
        });
        final EPacy pane = openElements();
        final List<ElementDisplayDialog> editor = new ArrayList<ElementDisplayDialog>();
        final List<Dialog> warnings = new ArrayList<Dialog>();
        // Each dialog is answered OK: the element dialog gets the name Cap and board ID 2, and any
        // other dialog, the refusal, is recorded in warnings.
        answerer = JobTestSupport.answerEach(Dialog.class, w -> {
            if (w instanceof ElementDisplayDialog) {
                editor.add((ElementDisplayDialog) w);
                ElementDisplayDialog.getNameField((ElementDisplayDialog) w).setText("Cap");
                ElementDisplayDialog.getBoardIdField((ElementDisplayDialog) w).setText("2");
                button(w, "OK").doClick();
            } else {
                warnings.add(w);
                button(w, "OK").doClick();
            }
        });
        // invokeLater rather than invokeAndWait: the double click opens a modal editor that stays
        // open after the refusal, so waiting on it would block until Cancel, which only the test
        // itself clicks.
        SwingUtilities.invokeLater(() -> {
            Enumeration<?> nodes = ((LabelNode) pane.treeModel.getRoot()).breadthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                LabelNode node = (LabelNode) nodes.nextElement();
                if (node.label != null && node.label.startsWith("Wardrobe")) {
                    pane.tree.setSelectionPath(new TreePath(node.getPath()));
                }
            }
            // The two rows can come in either order, so the row holding Hat is looked up before
            // the double click.
            int row = pane.tableModel.getItem(0) == hat ? 0 : 1;
            Rectangle cell = pane.table.getCellRect(row, 1, true);
            pane.table.dispatchEvent(new MouseEvent(pane.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
        });
        // Cancel once the refusal is answered and the element dialog has the focus back, as the
        // user's click gives it.
        eventually(() -> {
            assertEquals(1, warnings.size());
            assertFalse(warnings.get(0).isShowing());
            ElementDisplayDialog.getNameField(editor.get(0)).requestFocus();
            assertTrue(editor.get(0).isFocused());
        });
        onEdt(() -> button(editor.get(0), "Cancel").doClick());
        eventually(() -> {
            assertFalse(editor.get(0).isShowing());
            assertNotNull(elements().findElementInCategory("Wardrobe", "Hat"));
            // Coat's link still reads Hat, showing the refused rename changed neither the element
            // nor its links.
            assertEquals("Hat", coat.getLinkedName(0));
        });
    }

    /** New in the Elements window puts the element in a category whose name has parentheses. */
    @Test(timeout = 60000)
    public void newElementGoesToACategoryNamedWithParentheses() throws Exception {
        // A category name with parentheses, still found by the startsWith match on its node label.
        onEdt(() -> SchedulerApp.getDocument().getCategories().addCategory(new Category("Props (Hand)")));
        final EPacy pane = openElements();
        final ElementToolBar tools = (ElementToolBar) ((ManagerFrame) SchedulerApp.getPanel(53)).getToolPanel();
        names.add("Fan");
        answer("OK");
        onEdt(() -> {
            Enumeration<?> nodes = ((LabelNode) pane.treeModel.getRoot()).breadthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                LabelNode node = (LabelNode) nodes.nextElement();
                if (node.label != null && node.label.startsWith("Props (Hand)")) {
                    pane.tree.setSelectionPath(new TreePath(node.getPath()));
                }
            }
            tools.newButton.doClick();
        });
        eventually(() -> {
            assertNotNull(elements().findElementInCategory("Props (Hand)", "Fan"));
            assertEquals(1, pane.table.getRowCount());
        });
    }

    /**
     * Move on an element of the schedule's only user category: the user-defined list is empty, and
     * OK on it is refused as a blank category name; the element stays.
     */
    @Test(timeout = 60000)
    public void moveWithNoOtherUserCategoryIsRefusedAsBlank() throws Exception {
        // A fresh schedule holding Vans as the only added category, with one element in it.
        onEdt(() -> {
            SchedulerApp.getDocumentManager().createNewSchedule(false, false);
            SchedulerApp.getDocument().getCategories().addCategory(new Category("Vans"));
            elements().addElementQuietly(new Element2("Minibus", "Vans"));
        });
        final EPacy pane = openElements();
        final ElementToolBar tools = (ElementToolBar) ((ManagerFrame) SchedulerApp.getPanel(53)).getToolPanel();
        onEdt(() -> {
            Enumeration<?> nodes = ((LabelNode) pane.treeModel.getRoot()).breadthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                LabelNode node = (LabelNode) nodes.nextElement();
                if (node.label != null && node.label.startsWith("Vans")) {
                    pane.tree.setSelectionPath(new TreePath(node.getPath()));
                }
            }
        });
        eventually(() -> assertEquals(1, pane.table.getRowCount()));
        final List<Dialog> seen = new ArrayList<Dialog>();
        // Each dialog gets OK; the first must be the category chooser and the second the refusal
        // of its blank choice.
        answerer = JobTestSupport.answerEach(Dialog.class, w -> {
            seen.add(w);
            button(w, "OK").doClick();
        });
        onEdt(() -> {
            pane.table.setRowSelectionInterval(0, 0);
            tools.moveButton.doClick();
        });
        eventually(() -> {
            assertEquals(2, seen.size());
            assertTrue(seen.get(0) instanceof CategorySelectDialog);
            assertFalse(seen.get(1).isShowing());
            assertNotNull(elements().findElementInCategory("Vans", "Minibus"));
        });
    }
}
