package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Manages the "Calendars" tree node and its table of the schedule's calendars: new, edit,
 * duplicate and delete, each edit in a CalendarEditorDialog. A calendar saved in the dialog comes
 * back as its "CalendarDisplaySaved" property and is added to the schedule when it is new; an edited
 * one is announced to the calendar listeners as replaced by itself. It fires
 * property changes carrying a ToolbarState that sets which items of the CalendarToolbar are enabled.
 */
public class CalendarsContent extends ManagerPane {

    private static final LogService.Log LOGGER = LogService.getInstance().getLogger(CalendarsContent.class);

    public static final String CALENDARS_LABEL = "Calendars";
    public static final String NO_CALENDAR_SELECTED_EVENT = "ManagerCalendar:NoCalendarSelected";
    public static final String CALENDAR_SELECTED_EVENT = "ManagerCalendar:CalendarSelected";
    public static final String NEW_LABEL = "New Calendar";
    public static final String EDIT_LABEL = "Edit Calendar";
    public static final String DUPLICATE_LABEL = "Duplicate Calendar";
    public static final String DELETE_LABEL = "Delete Calendar";
    private static final String[] COLUMNS = {"Name", "Default"};

    private LabelNode calendarsNode;

    public CalendarsContent(ManagerFrame parent) {
        super(parent);
        calendarsNode = addNode(CALENDARS_LABEL, null, null);
        super.tableModel = new CalendarListModel(COLUMNS);
        super.table.setModel(super.tableModel);
        if (SchedulerApp.initialized) {
            super.table.setFont(SchedulerApp.textFieldFont);
        }
        onNodeSelected(calendarsNode);
        super.tree.setSelectionPath(new TreePath(calendarsNode));
        // Column 0 holds the calendar's unique id (see CalendarListModel.fillRow).
        DisplayUtils.hideColumn(super.table, 0);
        newItem.setText(NEW_LABEL);
        openItem.setText(EDIT_LABEL);
        duplicateItem.setText(DUPLICATE_LABEL);
        deleteItem.setText(DELETE_LABEL);
        LOGGER.info(" Calendar Manager");
    }

    /**
     * The calendars of the open schedule, which also keep the manager's sort state; null with no
     * schedule open.
     */
    public CalendarRegistry getSelectedCalendar() {
        return SchedulerApp.isNoDocument() ? null : SchedulerApp.getDocument().getCalendars();
    }

    /**
     * The dialog is modal: it saves into the calendar it is given and reports it before it closes.
     */
    private void openCalendarEditor(CalendarModel calendar) {
        CalendarEditorDialog dialog = new CalendarEditorDialog(this, calendar);
        dialog.addPropertyChangeListener(CalendarEditorDialog.savedProperty, this);
        dialog.setVisible(true);
    }

    @Override
    public void populate() {
    }

    @Override
    public void onNodeSelected(LabelNode node) {
        super.root = node;
        super.table.clearSelection();
        ArrayList list = null;
        if (null != node && node.label.equals(CALENDARS_LABEL) && null != getSelectedCalendar()) {
            list = new ArrayList(getSelectedCalendar().getCalendarsSorted());
        }
        super.tableModel.setItems(list);
        firePropertyChange(null == list ? NO_CALENDAR_SELECTED_EVENT : CALENDAR_SELECTED_EVENT, null,
                buildActionState());
    }

    @Override
    public void onSelectionChanged(int min, int max) {
        firePropertyChange(CALENDAR_SELECTED_EVENT, null, buildActionState());
    }

    @Override
    public void onNew() {
        if (super.root == null || null == getSelectedCalendar()) {
            return;
        }
        openCalendarEditor(new CalendarModel());
    }

    @Override
    public void onOpen() {
        if (super.table.getSelectedRows().length != 1) {
            return;
        }
        openCalendarEditor((CalendarModel) super.tableModel.getItem(super.table.getSelectedRow()));
    }

    /**
     * The copy has a new unique id, so saving it adds a calendar.
     */
    @Override
    public void onCopy() {
        int index = super.table.getSelectedRow();
        if (index == -1) {
            return;
        }
        CalendarModel copy = (CalendarModel) ((CalendarModel) super.tableModel.getItem(index)).clone();
        copy.setName("Copy of " + copy.getName());
        openCalendarEditor(copy);
    }

    /**
     * A schedule keeps at least one calendar, and a calendar a stripboard uses stays.
     */
    @Override
    public void onDelete() {
        int[] rows = super.table.getSelectedRows();
        if (rows.length < 1 || null == getSelectedCalendar()) {
            return;
        }
        if (rows.length >= super.table.getRowCount()) {
            AppLogger2.logInfo("There must be at least one calendar.", DELETE_LABEL + " - Error");
            return;
        }
        for (int i = 0; i < rows.length; i++) {
            CalendarModel calendar = (CalendarModel) super.tableModel.getItem(rows[i]);
            Stripboard board = SchedulerApp.getDocument().getStripBoards().findByCalendar(calendar);
            if (board != null) {
                AppLogger2.logInfo("Calendar \"" + calendar.getName() + "\" is used by the stripboard \""
                        + board.getName() + "\" and cannot be deleted.", DELETE_LABEL + " - Error");
                return;
            }
        }
        if (Dialogs.showOptions("Are you sure you want to delete the selected calendar(s)?",
                DELETE_LABEL + " - Confirm") == JOptionPane.YES_OPTION) {
            for (int i = rows.length - 1; i >= 0; i--) {
                super.tableModel.removeItem(rows[i]);
            }
            onNodeSelected(super.root);
            SchedulerApp.setDocumentModified(true);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (CalendarEditorDialog.savedProperty.equals(e.getPropertyName())) {
            CalendarModel calendar = (CalendarModel) e.getNewValue();
            if (getSelectedCalendar().getCalendar(calendar.getUniqueId()) == null) {
                getSelectedCalendar().addCalendar(calendar);
            } else {
                // An edited calendar stands in its own place again: calendar lists (the stripboard's
                // calendar picker) load the calendars anew, under their names as they are now.
                SchedulerApp.getComponentHelper().fireChange(ElementListener.class, CalendarEvent.REPLACED,
                        new CalendarEvent(getSelectedCalendar(), calendar));
            }
            onNodeSelected(super.root);
            int row = super.tableModel.indexOfId(calendar.getUniqueId());
            if (row != -1) {
                selectRow(row);
            }
            SchedulerApp.setDocumentModified(true);
        } else {
            super.propertyChange(e);
        }
    }

    /**
     * New is always enabled; edit and duplicate need one selected row, delete at least one.
     */
    private ToolbarState buildActionState() {
        ToolbarState actionState = new ToolbarState();
        actionState.setToolbarItem0(true);
        if (null != super.root) {
            int count = super.table.getSelectedRows().length;
            actionState.setToolbarItem1(1 == count);
            actionState.setToolbarItem2(1 == count);
            actionState.setToolbarItem3(count >= 1);
        }
        return actionState;
    }

    /**
     * The rows of the calendar table; column 0 holds the calendar's unique id.
     */
    private class CalendarListModel extends ListTableModel {

        CalendarListModel(String[] columnNames) {
            super(columnNames);
        }

        @Override
        public Object getItem(int index) {
            return getSelectedCalendar().getCalendar(getIdAt(index));
        }

        @Override
        public void removeItem(int aRow) {
            getSelectedCalendar().removeCalendar((CalendarModel) getItem(aRow));
            super.removeItem(aRow);
        }

        @Override
        public void fillRow(Object item, Vector aRow) {
            CalendarModel calendar = (CalendarModel) item;
            aRow.setElementAt(calendar.getUniqueId(), 0);
            aRow.setElementAt(calendar.getName(), 1);
            aRow.setElementAt(Boolean.valueOf(calendar.isDefaultCalendar()), 2);
        }
    }
}
