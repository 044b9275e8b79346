package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Manages the "Strip Designs" tree node and its table of strip layouts: new, edit, duplicate and
 * delete, each edit in a GUIDesignerDialog. It fires property changes carrying a ToolbarState that
 * sets which items of the StripLayoutToolbar are enabled.
 */
public class StripDesignContent extends ManagerPane implements ConfigConsumer {

    private static final LogService.Log LOGGER = LogService.getInstance().getLogger(StripDesignContent.class);

    public static final String STRIPS_LABEL = "Strip Designs";
    public static final String NO_STRIP_SELECTED_EVENT = "ManagerStripDesign:NoStripSelected";
    public static final String STRIP_SELECTED_EVENT = "ManagerStripDesign:StripSelected";
    public static final String NEW_LABEL = "New Strip Layout";
    public static final String EDIT_LABEL = "Edit Strip Layout";
    public static final String DUPLICATE_LABEL = "Duplicate Strip Layout";
    public static final String DELETE_LABEL = "Delete Strip Layout";
    private static final String[] COLUMNS = {"Name", "Orientation", "Width", "Height", "Active"};

    private LabelNode stripsNode;

    public StripDesignContent(ManagerFrame parent) {
        super(parent);
        stripsNode = addNode(STRIPS_LABEL, null, null);
        super.tableModel = new ManagerStripDesignTableModel(COLUMNS);
        super.table.setModel(super.tableModel);
        if (SchedulerApp.initialized) {
            super.table.setFont(SchedulerApp.textFieldFont);
        }
        onNodeSelected(stripsNode);
        super.tree.setSelectionPath(new TreePath(stripsNode));
        // Column 0 holds the design's unique key (see ManagerStripDesignTableModel.fillRow).
        DisplayUtils.hideColumn(super.table, 0);
        newItem.setText(NEW_LABEL);
        openItem.setText(EDIT_LABEL);
        duplicateItem.setText(DUPLICATE_LABEL);
        deleteItem.setText(DELETE_LABEL);
        LOGGER.info(" Strip Design Manager");
    }

    /**
     * Gives a per-layout window name, for example "Standard" becomes
     * "StripLayoutDesignerWindow:Standard".
     */
    private String designerWindowName(String layoutName) {
        return "StripLayoutDesignerWindow:" + layoutName;
    }

    private void openDesigner(StripLayout design) {
        GUIDesignerDialog designer = new GUIDesignerDialog(design, this, designerWindowName(design.layoutName));
        designer.addListener((ConfigConsumer) this);
        openEditor(design.getUniqueKey(), designer);
    }

    @Override
    public void populate() {
    }

    @Override
    public void onNew() {
        if (super.root == null) {
            return;
        }
        String name = promptName(10, "New Strip Design");
        // A null name means the prompt was cancelled, so nothing is created.
        if (name == null) {
            return;
        }
        StripLayout design = new StripLayout(0);
        design.layoutName = name;
        // Nothing enters the table here. configure adds the design once the designer saves it.
        openDesigner(design);
    }

    @Override
    public void onOpen() {
        if (focusSelectedEditor()) {
            return;
        }
        if (super.table.getSelectedRows().length != 1) {
            return;
        }
        StripLayout design = (StripLayout) super.tableModel.getItem(super.table.getSelectedRow());
        // The designer works on a clone with the same key, so the stored design changes only when
        // configure writes it back.
        StripLayout editor = (StripLayout) design.clone();
        editor.setUniqueKey(design.getUniqueKey());
        openDesigner(editor);
    }

    @Override
    public void onCopy() {
        int index = super.table.getSelectedRow();
        if (index == -1) {
            return;
        }
        StripLayout design = (StripLayout) super.tableModel.getItem(index);
        StripLayout copy = (StripLayout) design.clone();
        // A fresh key makes configure add the copy as a new row rather than overwrite the original.
        copy.setUniqueKey(IdGenerator.createTimeStamp());
        String name = promptName(10, "Copy of " + design.layoutName);
        if (name == null) {
            return;
        }
        copy.layoutName = name;
        openDesigner(copy);
    }

    @Override
    public void onDelete() {
        int[] rows = super.table.getSelectedRows();
        if (rows.length < 1) {
            return;
        }
        if (Dialogs.showOptions("Are you sure you want to delete the selected strip layout(s)?",
                DELETE_LABEL + " - Confirm") == JOptionPane.YES_OPTION) {
            // From the highest index down, so each removal leaves the others' indexes in place.
            for (int i = rows.length - 1; i >= 0; i--) {
                super.tableModel.removeItem(rows[i]);
            }
            onNodeSelected(super.root);
            SchedulerApp.setDocumentModified(true);
        }
    }

    /**
     * The saved design replaces the row with its key, or is added as a new row.
     */
    @Override
    public void configure(BasePrintable config) {
        StripLayout design = (StripLayout) ((StripLayout) config).clone();
        int row = super.tableModel.indexOfId(design.getUniqueKey());
        if (row != -1) {
            super.tableModel.updateItem(design, row);
        } else {
            super.tableModel.addItem(design);
        }
        SchedulerApp.setDocumentModified(true);
    }

    @Override
    public void onNodeSelected(LabelNode node) {
        ManagerStripDesignTableModel model = (ManagerStripDesignTableModel) super.tableModel;
        super.root = node;
        super.table.clearSelection();
        ToolbarState actionState = buildActionState();
        if (null == super.root) {
            model.setItems(null);
            firePropertyChange(NO_STRIP_SELECTED_EVENT, null, actionState);
        } else {
            ArrayList designs = node.label.equals(STRIPS_LABEL) ? model.getStrips(-1) : null;
            model.setItems(designs);
            firePropertyChange(STRIP_SELECTED_EVENT, null, actionState);
        }
    }

    @Override
    public void onSelectionChanged(int min, int max) {
        firePropertyChange(STRIP_SELECTED_EVENT, null, buildActionState());
    }

    /**
     * New is always enabled; edit and duplicate need one selected row, delete at least one.
     */
    private ToolbarState buildActionState() {
        ToolbarState actionState = new ToolbarState();
        actionState.setToolbarItem0(true);
        if (null != super.root) {
            int count = super.table.getSelectedRows().length;
            int row = super.table.getSelectedRow();
            actionState.setToolbarItem1(1 == count && row >= 0);
            actionState.setToolbarItem2(1 == count && row >= 0);
            actionState.setToolbarItem3(count >= 1);
        }
        return actionState;
    }
}
