/*
 * Runs the category manager pane: a single "Categories" tree node whose table lists the open
 * document's categories through a CategoryTableModel. New, edit, duplicate and delete each open a
 * PropertyDialog and write the result through the table model and the document's category
 * registry. Each then reselects the root node to reload the table, marks the document modified and
 * refreshes the other views. The panel registers itself as an EditorCallback, so any element
 * change refreshes its tree. rebuildTree must run before any action, because it sets the root node
 * that every action reloads from.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class CategoryPanel extends ManagerPane implements
	PropertyChangeListener, EditorCallback {
    /**
     * Set by the static initializer below and left null if getLogger throws
     * CategoryPanelException; the constructor logs through it.
     */
    private static LogService.Log log;
    /**
     * Texts that setActionLabels puts on the pane's generic items; the delete label also starts
     * the titles of the delete dialogs.
     */
    public static final String NEW_CATEGORY_LABEL = "New Category";
    public static final String EDIT_CATEGORY_LABEL = "Edit Category";
    public static final String DUPLICATE_CATEGORY_LABEL = "Duplicate Category";
    public static final String DELETE_CATEGORY_LABEL = "Delete Category";
    public static final String MOVE_CATEGORY_UP_LABEL = "Move Category Up";
    public static final String MOVE_CATEGORY_DOWN_LABEL = "Move Category Down";
    public static final String CATEGORIES_TITLE = "Categories";

    static {
	try {
	    log = LogService.getInstance().getLogger(
		    CategoryPanel.class);
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * The superclass must finish first, because rebuildTree fills the table and tree that it
     * provides.
     */
    public CategoryPanel(ManagerFrame parent) {
	super(parent);
	rebuildTree();
	log.info("Category Manager");
    }

    /**
     * The model gets one label, yet fillRow writes the uid to column 0 and the counted name to
     * column 1, and rebuildTree then hides column 0. populate runs last to register the panel and
     * set the selection mode.
     */
    private final void initTable() {
	String[] labels = { "Category Name" };
	tableModel = new CategoryTableModel(labels);
	table.setModel(tableModel);
	if (SchedulerApp.initialized) {
	    table.setFont(SchedulerApp.textFieldFont);
	}
	populate();
    }

    /**
     * Each of the five EditorCallback events only refreshes the tree, which keeps the element
     * counts beside category names current.
     */
    @Override
    public void onElementCreated(StripEdit task) {
	refreshTree();
    }

    @Override
    public void onElementChanged(StripEdit task) {
	refreshTree();
    }

    @Override
    public void onElementDeleted(StripEdit task) {
	refreshTree();
    }

    @Override
    public void onCategoryTypeChanged(StripEdit task) {
	refreshTree();
    }

    @Override
    public void onElementsReordered(StripEdit task) {
	refreshTree();
    }

    /**
     * Replaces the superclass's generic item texts with category wording; the move labels above
     * are not applied here.
     */
    private final void setActionLabels() {
	try {
	    newItem.setText(NEW_CATEGORY_LABEL);
	    openItem.setText(EDIT_CATEGORY_LABEL);
	    duplicateItem.setText(DUPLICATE_CATEGORY_LABEL);
	    deleteItem.setText(DELETE_CATEGORY_LABEL);
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * Runs between suspend and resume of the component helper: add the root node, build the table,
     * load the categories by selecting the node, select it in the tree, then hide the uid column.
     * Called from the constructor and again from onClose.
     */
    private final void rebuildTree() {
	try {
	    SchedulerApp.getComponentHelper().suspend();
	    LabelNode categoryNode = addNode(
		    CATEGORIES_TITLE, null, null);
	    initTable();
	    onNodeSelected(categoryNode);
	    super.tree.setSelectionPath(new TreePath(categoryNode));
	    DisplayUtils.hideColumn(table, 0);
	    setActionLabels();
	    SchedulerApp.getComponentHelper().resume();
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * Only a node labelled "Categories" loads the document's list; any other label hands null to
     * setItems. The node is kept as root, and every action later reloads the table by passing root
     * back here.
     */
    @Override
    public void onNodeSelected(LabelNode categoryNode) {
	CategoryTableModel model = (CategoryTableModel) tableModel;
	ArrayList categories = null;
	if (categoryNode.label.equals(CATEGORIES_TITLE))
	    categories = SchedulerApp.getDocument().getCategories()
		    .getCategories();
	super.root = categoryNode;
	model.setItems(categories);
    }

    /**
     * The table model's addItem also registers the category, so it reaches the registry from both
     * places before the table is reloaded from root. Any exception is traced and swallowed, so
     * callers carry on with row selection either way.
     */
    private final void insertCategory(Category category) {
	try {
	    tableModel.addItem(category);
	    SchedulerApp.getDocument().getCategories().addCategory(category);
	    onNodeSelected(super.root);
	    refreshMenus();
	    SchedulerApp.setDocumentModified(true);
	} catch (Exception e) {
	    Tracer.trace("Error in adding new category!");
	}
    }

    /**
     * Returns at once when no root node exists. Mode 101 opens the dialog for a new category, and
     * a cancel leaves everything unchanged. After the insert, the last table row is selected and
     * managers 53 and 51 are asked to refresh.
     */
    @Override
    public void onNew() {
	try {
	    if (super.root == null)
		return;
	    Category category = new Category("New Category");
	    // isCancelled is read right after setVisible returns, so the dialog must block until it is
	    // closed.
	    PropertyDialog dialog = new PropertyDialog(this, category, 101);
	    dialog.setVisible(true);
	    category = dialog.buildCategory();
	    if (dialog.isCancelled())
		return;
	    category = dialog.buildCategory();
	    int i = table.getSelectedRow();
	    insertCategory(category);
	    i = table.getRowCount() - 1;
	    table.setRowSelectionInterval(i, i);
	    ScheduleTasks.refreshManager(53);
	    ScheduleTasks.refreshManager(51);
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * If an editor for the selection is already open, it is brought forward and nothing else
     * happens. Otherwise the dialog (mode 100) edits a clone with the same uid, so a cancel leaves
     * the stored category untouched. CategoryEditor then applies the edited values to the
     * original, and the same row is reselected.
     */
    @Override
    public void onOpen() {
	try {
	    if (focusSelectedEditor())
		return;
	    int rowIndex = table.getSelectedRow();
	    if (rowIndex == -1)
		return;
	    Category category = (Category) tableModel.getItem(rowIndex);
	    Category copy = (Category) category.clone();
	    // Copies the uid explicitly so the edited clone still identifies the original.
	    copy.setUid(category.getUid());
	    PropertyDialog dialog = new PropertyDialog(this, copy, 100);
	    dialog.setVisible(true);
	    if (dialog.isCancelled())
		return;
	    Category updated = dialog.buildCategory();
	    CategoryEditor editor = new CategoryEditor();
	    editor.applyEdit(category, updated, dialog);
	    onNodeSelected(super.root);
	    refreshMenus();
	    table.setRowSelectionInterval(rowIndex, rowIndex);
	    SchedulerApp.setDocumentModified(true);
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * Duplicates the selected row: the clone gets a fresh timestamp uid so the registry treats it
     * as a new category, and its name gets a prefix, e.g. "Work" becomes "Copy of Work". Mode 102
     * opens the dialog; on confirm the copy is inserted and the originally selected row index is
     * selected again.
     */
    @Override
    public void onCopy() {
	try {
	    int rowIndex = table.getSelectedRow();
	    if (rowIndex == -1)
		return;
	    Category category = (Category) tableModel.getItem(rowIndex);
	    category = (Category) category.clone();
	    category.setUid(IdGenerator.createTimeStamp());
	    category.setName("Copy of " + category.getName(), false);
	    PropertyDialog dialog = new PropertyDialog(this, category, 102);
	    dialog.setVisible(true);
	    if (dialog.isCancelled())
		return;
	    category = dialog.buildCategory();
	    insertCategory(category);
	    table.setRowSelectionInterval(rowIndex, rowIndex);
	    ScheduleTasks.refreshManager(53);
	    ScheduleTasks.refreshManager(51);
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * Picks a row to select after a delete. With four rows left, rowIndex 4 is past the end and
     * drops to 3, rowIndex 2 stays 2, and rowIndex 0 selects row 0 if any rows remain. A negative
     * index, or 0 on an empty table, selects nothing.
     */
    private final void selectRowAfterRemoval(int rowIndex) {
	try {
	    if (rowIndex > 0) {
		if (rowIndex > table.getRowCount() - 1)
		    rowIndex--;
		table.setRowSelectionInterval(rowIndex, rowIndex);
	    } else if (rowIndex == 0 && table.getRowCount() > 0) {
		int i = 0;
		table.setRowSelectionInterval(i, i);
	    }
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * Does nothing without a document, without a selection, with one row or fewer, or when every
     * row is selected, since at least one category must remain. After a Yes answer, each selected
     * category is removed unless elements still use its name; such a category stays and a message
     * names it.
     */
    @Override
    public void onDelete() {
	try {
	    if (SchedulerApp.isNoDocument())
		return;
	    int[] selectedRows = table.getSelectedRows();
	    if (selectedRows.length == 0)
		return;
	    int rowCount = table.getRowCount();
	    if (rowCount <= 1)
		return;
	    int numSelected = selectedRows.length;
	    if (numSelected == rowCount) {
		AppLogger2
			.logInfo("There must be at least one category.",
				DELETE_CATEGORY_LABEL + " - Error");
		return;
	    }
	    String message = "Are you sure you want to delete the selected category(s)?";
	    int answer = Dialogs.showOptions(message,
		    DELETE_CATEGORY_LABEL + " - Confirm");
	    if (answer != JOptionPane.YES_OPTION)
		return;
	    // Walks the selection from the end so that removing a row never shifts the rows still to
	    // visit.
	    for (int index = numSelected - 1; index >= 0; index--) {
		Category category = (Category) tableModel
			.getItem(selectedRows[index]);
		if (SchedulerApp.getDocument().getElements()
			.getElementsInCategory(category.getName()).size() != 0)
		    AppLogger2.logInfo("Category \"" + category.getName()
			    + "\" contains elements and cannot be deleted.",
			    "APP_NAME");
		else
		    tableModel.removeItem(selectedRows[index]);
	    }
	    onNodeSelected(super.root);
	    // Selection is a single interval (see populate), so this equals the first selected row.
	    // With rows 2, 3 and 4 selected it gives 4 - 2 = 2, the row that now follows the removed
	    // block.
	    int rowIndex = selectedRows[numSelected - 1]
		    - (numSelected - 1);
	    selectRowAfterRemoval(rowIndex);
	    SchedulerApp.setDocumentModified(true);
	    refreshMenus();
	    ScheduleTasks.refreshManager(53);
	    ScheduleTasks.refreshManager(51);
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * Swaps the two categories' stored order and reloads the table so the rows appear in the new
     * order; afterMove then refreshes the other views.
     */
    @Override
    public void swapRows(Object item1, Object item2) {
	try {
	    Category category1 = (Category) item1;
	    Category category2 = (Category) item2;
	    category1.swapOrder(category2);
	    onNodeSelected(super.root);
	} catch (CategoryPanelException pact) {
	}
    }

    @Override
    public void afterMove(Object item) {
	try {
	    refreshMenus();
	    ScheduleTasks.refreshManager(53);
	    ScheduleTasks.refreshManager(51);
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * A "CategoryDisplay:Save" event carries a Category. A clone of it replaces the row with the
     * same uid, or is appended when no row has that uid. Every other event goes to the superclass,
     * after which managers 53 and 51 refresh.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
	try {
	    if (SchedulerApp.isNoDocument())
		return;
	    String property = e.getPropertyName();

	    if (property.equals("CategoryDisplay:Save")) {
		Category updated = (Category) e.getNewValue();
		updated = (Category) updated.clone();
		int rowIndex = tableModel.indexOfId(updated.getUid());
		if (rowIndex != -1)
		    tableModel.updateItem(updated, rowIndex);
		else
		    tableModel.addItem(updated);
		onNodeSelected(super.root);
		SchedulerApp.setDocumentModified(true);
		refreshMenus();
	    } else {
		super.propertyChange(e);
		ScheduleTasks.refreshManager(53);
		ScheduleTasks.refreshManager(51);
	    }
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * Refreshes the work panel, element manager and access panel, which show category data.
     */
    private final void refreshMenus() {
	try {
	    ScheduleTasks.refreshWorkPanel(false);
	    ScheduleTasks.refreshElementManager();
	    ScheduleTasks.refreshAccessPanel();
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * Returns 0 if the table lookup throws CategoryPanelException.
     */
    public int rowCount() {
	try {
	    return table.getRowCount();
	} catch (CategoryPanelException pact) {
	    return 0;
	}
    }

    /**
     * Removing before adding keeps repeated calls, one per rebuildTree, from registering the panel
     * twice. onDelete's row arithmetic relies on the single interval selection mode.
     */
    @Override
    public void populate() {
	try {
	    ListSelectionModel model = table.getSelectionModel();
	    SchedulerApp.getComponentHelper().removeListener(EditorCallback.class,
		    this);
	    SchedulerApp.getComponentHelper().addListener(EditorCallback.class,
		    this);
	    model.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	} catch (CategoryPanelException pact) {
	}
    }

    /**
     * The tree and table are rebuilt before the superclass closes the pane.
     */
    @Override
    public void onClose() {
	try {
	    rebuildTree();
	    super.onClose();
	} catch (CategoryPanelException pact) {
	}
    }
}
