/*
 * Manager pane that lists the document's red flags in a table under one tree root labelled
 * REDFLAG. Each change goes through RedFlagTableModel, which writes through to the document's
 * red-flag registry, or through RedFlagUpdater. After the change, onNodeSelected on the stored
 * root reloads the table from the registry's sorted items and the document is marked modified. The
 * panel registers itself as an ActivationListener, so entry added, removed or updated events
 * reload the tree. Most methods catch and drop RedFlagException.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class RedFlagManagerPanel
    extends ManagerPane
    implements PropertyChangeListener, ActivationListener
{
    /**
     * Shared logger, assigned once in the static initializer below.
     */
    private static LogService.Log log;
    public static final String NEW_FLAG = "New Flag";
    public static final String EDIT_FLAG = "Edit Flag";
    public static final String DUPLICATE_FLAG = "Duplicate Flag";
    public static final String DELETE_FLAG = "Delete Flag";
    public static final String MOVE_UP_FLAG = "Move Flag Up";
    public static final String MOVE_DOWN_FLAG = "Move Flag Down";
    /**
     * Label of the root node; onNodeSelected loads flags only for a node with exactly this label.
     */
    public static final String RED_FLAG_TYPE = "REDFLAG";

    static 
    {
        try
        {
            log = LogService.getInstance().getLogger(RedFlagManagerPanel.class);
        }
        catch(RedFlagException ex)
        {
        }
    }

    public RedFlagManagerPanel(ManagerFrame _dlg)
    {
        super(_dlg);
        // Builds the root node, table model and selection before the log line runs.
        initTree();
        log.info("Red Flag Manager");
    }

    private final void createTableModel()
    {        
        // The table model is assigned to super.tableModel here, before onNodeSelected casts it to
        // RedFlagTableModel.
        String cols[] = {
            "Red Flag Name"
        };
        super.tableModel = new RedFlagTableModel(cols);
        super.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        super.table.setModel(tableModel);
        // The font is applied only once the application reports itself initialized.
        if(SchedulerApp.initialized)
        {
            super.table.setFont(SchedulerApp.textFieldFont);
        }
        // Registers the listener only; rows are filled later by onNodeSelected.
        populate();
    }
    
    @Override
    public void onEntryAdded(SchedulerEvent ev)
    {
        // Every scheduler entry event reloads the tree, so usage counts in row labels stay
        // current.
        this.reloadTree();
    }

    @Override
    public void onEntryRemoved(SchedulerEvent ev)
    {
        this.reloadTree();
    }

    @Override
    public void onEntryUpdated(SchedulerEvent ev)
    {
        this.reloadTree();
    }
    

    //**************
    //*** T R E E ***
    //**************

    private final void initTree()
    {
        try
        {
            // Component updates are suspended while the root, model and selection are set up, then
            // resumed.
            SchedulerApp.getComponentHelper().suspend();
            LabelNode redFlagsRoot = addNode(RED_FLAG_TYPE, null, null);
            // The model must exist before onNodeSelected, which casts super.tableModel.
            createTableModel();
            onNodeSelected(redFlagsRoot);
            super.tree.setSelectionPath(new TreePath(redFlagsRoot));
            // Hides column 0, which fillRow fills with the flag id, so the visible column holds
            // the name with its usage count.
            DisplayUtils.hideColumn(super.table, 0);
            SchedulerApp.getComponentHelper().resume();
        }
        catch(RedFlagException ex)
        {
        }
    }

    @Override
    public void onNodeSelected(LabelNode nd)
    {
        try
        {
            RedFlagTableModel m = (RedFlagTableModel)super.tableModel;
            RedFlag flag = new RedFlag();
            ArrayList flagList = null;
            
            // Only the REDFLAG root loads flags; for any other node flagList stays null and the
            // table is set to null items.
            if(nd.label.equals(RED_FLAG_TYPE))
            {
                flagList = SchedulerApp.getDocument().getRedFlags().getSortedItems();
                // With an empty registry, defaults are populated and the list is read again, so a
                // new document shows the default flags.
                if(flagList.size() == 0)
                {
                    flag.populateDefaults();
                    flagList = SchedulerApp.getDocument().getRedFlags().getSortedItems();
                }
            }
            // The node is kept so each later edit can reload the table with
            // onNodeSelected(super.root).
            super.root = nd;
            m.setItems(flagList);
        }
        catch(RedFlagException ex)
        {
        }
    }

    //*********************************
    //*** T A B L E  E D I T I N G  ***
    //*********************************

    private final void addFlag(RedFlag flag)
    {
        try
        {
            tableModel.addItem(flag);
            SchedulerApp.getDocument().getRedFlags().storeItem(flag);
            // Reloads from the registry so the new flag takes its sorted position.
            onNodeSelected(super.root);
            SchedulerApp.setDocumentModified(true);
        }
        catch(Exception ex)
        {
            // Any exception in adding is traced and the table is not reloaded.
            Tracer.trace("Error in adding new Red Flag!");
        }
    }
    
    @Override
    public void onNew()
    {
        try
        {
            // No root means initTree has not completed, so there is nothing to add under.
            if(super.root == null)
                return;
            RedFlag newFlag = new RedFlag(NEW_FLAG);
            EditRedFlagDialog frm = new EditRedFlagDialog(this, newFlag, 101);
            frm.setVisible(true);
            // isCancelled is read after setVisible returns; a cancelled dialog adds nothing.
            if(frm.isCancelled())
                return;
            RedFlag editFlag = frm.getRedFlag();
            addFlag(editFlag);
            // The row is looked up by id after the reload, because sorting may have moved the new
            // flag; -1 leaves the selection as it is.
            int row = tableModel.indexOfId(editFlag.getId());
            if(row != -1)
                super.table.setRowSelectionInterval(row, row);
        }
        catch(RedFlagException ex)
        {
        }
    }

    @Override
    public void onOpen()
    {
        // If an editor for the selection is already open, it is focused and no new dialog opens.
        if(focusSelectedEditor())
            return;
        int selectedRow = super.table.getSelectedRow();
        if(selectedRow == -1)
            return;
        RedFlag flagOld = (RedFlag)tableModel.getItem(selectedRow);
        // hasName on the flag's own name is the system-default test, also used in onDelete and
        // updateActionStates; such flags cannot be edited.
        if(flagOld.hasName(flagOld.getName()))
            return;
        // The dialog works on a clone that keeps the original id, so a cancelled dialog leaves
        // flagOld untouched.
        RedFlag flagNew = (RedFlag)flagOld.clone();
        flagNew.setId(flagOld.getId());
        EditRedFlagDialog frm = new EditRedFlagDialog(this, flagNew, 100);
        frm.setVisible(true);
        // If isCancelled() still reports true after the dialog, nothing is applied.
        if(frm.isCancelled())
            return;
        RedFlag editedFlag = frm.getRedFlag();
        RedFlagUpdater editor = new RedFlagUpdater();
        // RedFlagUpdater applies the edited values onto flagOld.
        editor.applyEdit(flagOld, editedFlag, frm);
        onNodeSelected(super.root);
        // Reselects the same row index after the reload.
        super.table.setRowSelectionInterval(selectedRow, selectedRow);
        SchedulerApp.setDocumentModified(true);   
    }


    @Override
    public void onCopy()
    {
        int selectedRow = super.table.getSelectedRow();
        if(selectedRow == -1)
            return;
        RedFlag flagOld = (RedFlag)tableModel.getItem(selectedRow);
        RedFlag flagNew = (RedFlag)flagOld.clone();
        // A fresh timestamp id makes the copy a separate registry key. For example, "Urgent"
        // becomes "Copy of Urgent" before the dialog opens.
        flagNew.setId(IdGenerator.createTimeStamp());
        flagNew.setNameSync("Copy of " + flagNew.getName(), false);
        EditRedFlagDialog frm = new EditRedFlagDialog(this, flagNew, 102);
        frm.setVisible(true);
        if(frm.isCancelled())
            return;
        RedFlag editedFlag = frm.getRedFlag();
        addFlag(editedFlag);
        int newRow = tableModel.indexOfId(editedFlag.getId());
        if(newRow != -1)
            super.table.setRowSelectionInterval(newRow, newRow);        
    }

    private final void adjustSelection(int selectedRow)
    {
        // Called after a delete, when the table has one row fewer. For example, with 5 rows and
        // row 4 deleted, 4 rows remain; 4 > 3, so row 3 is selected.
        if(selectedRow > 0)
        {
            if(selectedRow > super.table.getRowCount() - 1)
                selectedRow--;
            super.table.setRowSelectionInterval(selectedRow, selectedRow);
        }
        else
        if(selectedRow == 0 && super.table.getRowCount() > 0)
        {
            int firstRow = 0;
            super.table.setRowSelectionInterval(firstRow, firstRow);
        }
    }

    @Override
    public void onDelete()
    {
        if(SchedulerApp.isNoDocument())
            return;
        int selectedRow = super.table.getSelectedRow();
        if(selectedRow == -1)
            return;
        // At least one flag is always kept: deleting the last row is refused.
        if(super.table.getRowCount() <= 1)
            return;
        RedFlag object = (RedFlag)tableModel.getItem(selectedRow);
        if(object.hasName(object.getName()))
            return;
        // A flag still used by red-flag entries is not deleted; the user is told instead.
        if(SchedulerApp.getDocument().getRedFlagEntries().countEntriesNamed(object.getName()) != 0)
        {
            AppLogger2.logInfo("RedFlag \"" + object.getName() + "\" contains elements and cannot be deleted.", "APP_NAME");
            return;
        }
        if(Dialogs.showOptions("Do you really want to delete Red Flag \"" + object.getName() + "\" ?", "APP_NAME") != JOptionPane.YES_OPTION)
            return;
        // Removes the flag from the registry and from the table, then reloads and moves the
        // selection to a valid row.
        tableModel.removeItem(selectedRow);
        onNodeSelected(super.root);
        adjustSelection(selectedRow);
        SchedulerApp.setDocumentModified(true);
    }

    //**************************
    //*** A C T I O N  M E N U
    //**************************

    @Override
    public void updateActionStates(int root, int tool, int tag, int sn)
    {
        try
        {
            // The base class sets the states first; this method can only turn actions 1 and 3 off,
            // never on.
            super.updateActionStates(root, tool, tag, sn);
            boolean systemDefault = false;
            // When tag is non-zero, the row at index root is checked. A system-default flag
            // disables actions 1 and 3; otherwise each keeps the state the base gave it.
            if(tag != 0)
            {
                RedFlag object = (RedFlag)tableModel.getItem(root);
                systemDefault = object.hasName(object.getName());
            }
            ToolbarComponent tBar = super.parent.getToolPanel();
            tBar.setActionEnabled(1, !systemDefault && tBar.isActionEnabled(1));
            tBar.setActionEnabled(3, !systemDefault && tBar.isActionEnabled(3));
        }
        catch(RedFlagException ex)
        {
        }
    }

    //*********************************************
    //*** M O V I N G  R O W S   U P   O R   D O W N
    //*********************************************

    @Override
    public boolean allowsMultiSelect()
    {
        // Moves work on one row at a time.
        return false;
    }

    @Override
    public void afterMove(Object someObject)
    {
    }

    @Override
    public void swapRows(Object obj1, Object obj2)
    {
        try
        {
            RedFlag object1 = (RedFlag)obj1;
            RedFlag object2 = (RedFlag)obj2;
            // Exchanges the two flags' order, and the reload re-sorts the rows by it.
            object1.swapOrder(object2);
            onNodeSelected(super.root);
        }
        catch(RedFlagException ex)
        {
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        try
        {
            if(SchedulerApp.isNoDocument())
                return;
            String evType = e.getPropertyName();
            // A saved flag from the display is stored as a clone: it updates the row with its id,
            // or is added as a new row if no row has that id.
            if(evType.equals("RedFlagDisplay:Save"))
            {
                RedFlag flag = (RedFlag)((RedFlag)e.getNewValue()).clone();
                int idx = tableModel.indexOfId(flag.getId());
                if(idx != -1)
                {
                    tableModel.updateItem(flag, idx);
                }
                else
                {
                    tableModel.addItem(flag);
                }
                onNodeSelected(super.root);
                SchedulerApp.setDocumentModified(true);
            }
            else
            {
                // All other events go to the base handler.
                super.propertyChange(e);
            }
        }
        catch(RedFlagException ex)
        {
        }
    }

    /**
     * Called from createTableModel, so it can run more than once.
     */
    @Override
    public void populate()
    {
        try
        {
            // Remove first so the listener is registered only once
            SchedulerApp.getComponentHelper().removeListener(ActivationListener.class, this);
            SchedulerApp.getComponentHelper().addListener(ActivationListener.class, this);
        }
        catch(RedFlagException ex)
        {
        }
    }

    @Override
    public void onClose()
    {
        try
        {
            // Rebuilds the tree, table model and selection before the base close runs.
            initTree();
            super.onClose();
        }
        catch(RedFlagException ex)
        {
        }
    }
}
