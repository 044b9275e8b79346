/*
 * Keeps the manager table under the "Stripboards" node in step with the current document's
 * StripBoards and runs the table's commands on them. Each change (delete, swap, save) ends by
 * calling onNodeSelected on the current root, which rebuilds the rows from getSortedBoards, and
 * each change made through the document marks it modified. A row stores only a board's key;
 * BoardTableModel looks the board up in the document by that key whenever the row is read or
 * removed. Editor windows report back to propertyChange because openBoardEditor registers this
 * pane as their listener.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Manages the "Stripboards" tree node and its table of the schedule's stripboards: new, edit,
 * duplicate, delete and move up/down, each edit in an EditStripboardWindow. A board saved in the
 * window comes back as the "StripBoardDisplaySaved" property and is added to the schedule when it
 * is new.
 */
public class BoardsContent extends ManagerPane {

    private static final LogService.Log LOGGER = LogService.getInstance().getLogger(BoardsContent.class);

    public static final String BOARDS_LABEL = "Stripboards";
    public static final String SAVED_EVENT = "StripBoardDisplaySaved";
    public static final String NEW_LABEL = "New Stripboard";
    public static final String EDIT_LABEL = "Edit Stripboard";
    public static final String DUPLICATE_LABEL = "Duplicate Stripboard";
    public static final String DELETE_LABEL = "Delete Stripboard";
    private static final String[] COLUMNS = {"Name", "Calendar", "Description"};

    /**
     * The only tree node this pane adds; onNodeSelected lists boards only when the given node
     * carries this label.
     */
    private LabelNode boardsNode;

    public BoardsContent(ManagerFrame parent) {
        super(parent);
        boardsNode = addNode(BOARDS_LABEL, null, null);
        super.tableModel = new BoardTableModel(COLUMNS);
        super.table.setModel(super.tableModel);
        // Until the application reports itself initialized, the table keeps its default font.
        if (SchedulerApp.initialized) {
            super.table.setFont(SchedulerApp.textFieldFont);
        }
        // Loads the rows and records the boards node as root before the tree shows it selected.
        onNodeSelected(boardsNode);
        super.tree.setSelectionPath(new TreePath(boardsNode));
        // Column 0 holds the board's key (see BoardTableModel.fillRow).
        DisplayUtils.hideColumn(super.table, 0);
        newItem.setText(NEW_LABEL);
        openItem.setText(EDIT_LABEL);
        duplicateItem.setText(DUPLICATE_LABEL);
        deleteItem.setText(DELETE_LABEL);
        LOGGER.info(" Stripboard Manager");
    }

    private static StripBoards boards() {
        return SchedulerApp.getDocument().getStripBoards();
    }

    private void openBoardEditor(Stripboard board, String title) {
        EditStripboardWindow window = new EditStripboardWindow(title, board);
        // Without this registration, a save in the window would never reach propertyChange and a
        // new board would not join the document.
        window.addPropertyChangeListener(this);
        openEditor(board.getKey(), window);
    }

    @Override
    public void populate() {
    }

    @Override
    public void onNodeSelected(LabelNode node) {
        // Recorded so that onNew, delete, swap and save can reload the same node later.
        super.root = node;
        super.table.clearSelection();
        ArrayList list = null;
        // For any other node, or with no document open, setItems receives null.
        if (null != node && node.label.equals(BOARDS_LABEL) && !SchedulerApp.isNoDocument()) {
            list = boards().getSortedBoards();
        }
        super.tableModel.setItems(list);
    }

    /**
     * A new board holds every strip of the active board, all of them in its boneyard, and uses the
     * default calendar. It joins the schedule when its window is saved.
     */
    @Override
    public void onNew() {
        // Requires a shown node and an open document.
        if (super.root == null || SchedulerApp.isNoDocument()) {
            return;
        }
        Stripboard board = new Stripboard(NEW_LABEL);
        board.setCalendar(SchedulerApp.getDocument().getCalendars().getDefaultCalendar());
        Stripboard active = boards().getActiveBoard();
        if (active != null) {
            // Scheduled views come first and unscheduled views after them, so the new boneyard
            // keeps that order.
            ArrayList views = active.getScheduledList().collectNodes(true);
            views.addAll(active.getUnscheduledList().collectNodes(true));
            for (int i = 0; i < views.size(); i++) {
                // Each strip gets a new view set to level 20 in the new board's boneyard; refresh
                // runs once after the loop rather than after each append.
                StripView3 view = new StripView3(((StripView3) views.get(i)).getStrip());
                view.setLevel(20);
                board.getUnscheduledList().append(view);
            }
            board.getUnscheduledList().refresh();
        }
        // Until SAVED_EVENT arrives, the board lives only in the editor window.
        openBoardEditor(board, NEW_LABEL);
    }

    @Override
    public void onOpen() {
        // When focusSelectedEditor reports true, no second window opens.
        if (focusSelectedEditor()) {
            return;
        }
        // Editing requires exactly one chosen row.
        if (super.table.getSelectedRows().length != 1) {
            return;
        }
        Stripboard board = (Stripboard) super.tableModel.getItem(super.table.getSelectedRow());
        if (board != null) {
            openBoardEditor(board, EDIT_LABEL + ": " + board.getName());
        }
    }

    /**
     * The copy keeps the strips of its source in the same order and state, under a new key.
     */
    @Override
    public void onCopy() {
        // JTable.getSelectedRow gives the first chosen row, so only that board is duplicated.
        int index = super.table.getSelectedRow();
        if (index == -1) {
            return;
        }
        Stripboard board = (Stripboard) super.tableModel.getItem(index);
        Stripboard copy = new Stripboard("Copy of " + board.getName());
        copy.setDescription(board.getDescription());
        copy.setCalendar(board.getCalendar());
        copy.setScriptVersion(board.getScriptVersion());
        copy.setAllowMultipleDayBreaks(board.isAllowMultipleDayBreaks());
        board.getScheduledList().copyViewsTo(copy.getScheduledList());
        board.getUnscheduledList().copyViewsTo(copy.getUnscheduledList());
        openBoardEditor(copy, DUPLICATE_LABEL);
    }

    /**
     * A schedule keeps at least one board, and the active board stays.
     */
    @Override
    public void onDelete() {
        int[] rows = super.table.getSelectedRows();
        if (rows.length < 1 || SchedulerApp.isNoDocument()) {
            return;
        }
        // Choosing every row is refused, so at least one board remains: with 3 boards, choosing 3
        // stops here, while choosing 2 goes on.
        if (rows.length >= super.table.getRowCount()) {
            AppLogger2.logInfo("There must be at least one stripboard.", DELETE_LABEL + " - Error");
            return;
        }
        // Every chosen row is checked before any removal, so a choice that includes the active
        // board removes nothing.
        for (int i = 0; i < rows.length; i++) {
            Stripboard board = (Stripboard) super.tableModel.getItem(rows[i]);
            if (board == boards().getActiveBoard()) {
                AppLogger2.logInfo("The active stripboard \"" + board.getName() + "\" cannot be deleted.",
                        DELETE_LABEL + " - Error");
                return;
            }
        }
        if (Dialogs.showOptions("Are you sure you want to delete the selected stripboard(s)?",
                DELETE_LABEL + " - Confirm") == JOptionPane.YES_OPTION) {
            // From the highest index down, so each removal leaves the others' indexes in place.
            for (int i = rows.length - 1; i >= 0; i--) {
                super.tableModel.removeItem(rows[i]);
            }
            onNodeSelected(super.root);
            SchedulerApp.setDocumentModified(true);
        }
    }

    @Override
    public void swapRows(Object obj1, Object obj2) {
        // The rebuilt table shows whatever order getSortedBoards gives after the swap.
        boards().swapBoards((Stripboard) obj1, (Stripboard) obj2);
        onNodeSelected(super.root);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        // Any other property goes on to ManagerPane.
        if (e.getPropertyName().equals(SAVED_EVENT)) {
            Stripboard board = (Stripboard) e.getNewValue();
            // The key lookup tells a new board from an edited one. An edited board is already held
            // under its key and is not added again; only new and duplicated boards are added.
            if (boards().getBoard(board.getKey()) == null) {
                boards().addBoard(board);
            }
            onNodeSelected(super.root);
            // The row is found by key after the reload; with -1, the selection stays as the reload
            // left it.
            int row = super.tableModel.indexOfId(board.getKey());
            if (row != -1) {
                selectRow(row);
            }
            SchedulerApp.setDocumentModified(true);
        } else {
            super.propertyChange(e);
        }
    }

    /**
     * The rows of the stripboard table; column 0 holds the board's key.
     */
    private static class BoardTableModel extends ListTableModel {

        BoardTableModel(String[] columnNames) {
            super(columnNames);
        }

        @Override
        public Object getItem(int index) {
            // Reads the row's key and fetches the board from the document each time.
            return boards().getBoard(getIdAt(index));
        }

        @Override
        public void removeItem(int aRow) {
            // The board is looked up and removed from the document before the row goes, since
            // getItem still needs the row's key.
            boards().removeBoard((Stripboard) getItem(aRow));
            super.removeItem(aRow);
        }

        @Override
        public void fillRow(Object item, Vector aRow) {
            Stripboard board = (Stripboard) item;
            aRow.setElementAt(board.getKey(), 0);
            aRow.setElementAt(board.getName(), 1);
            // A board without a calendar shows an empty cell.
            aRow.setElementAt(board.getCalendar() == null ? "" : board.getCalendar().getName(), 2);
            aRow.setElementAt(board.getDescription(), 3);
        }
    }
}
