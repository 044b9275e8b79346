/*
 * Lists report layouts held in the open document and runs the user's actions on them. initTree
 * installs a DesignTableModel on the inherited table and selects the reports node; onNodeSelected
 * then loads the sorted designs and fires an event carrying a fresh toolbar state. New, edit and
 * copy open a GUIDesignerDialog with this manager as listener, and the designer hands finished
 * designs back through configure, which adds or replaces a row by unique key. Rename and delete go
 * straight through the table model and mark the document modified. Import writes to the store
 * outside the model, so rebuildTree installs a new model that reads the store again.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;
import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/**
 * Manages the "Report Designs" tree node and its table of report layouts. It handles new, edit,
 * copy, rename, delete, import and export, and it fires property changes carrying an ToolbarState
 * that sets which toolbar items are enabled.
 */
public class ReportDesignManager extends ManagerPane
        implements ConfigConsumer, PropertyChangeListener {

    /**
     * Set once in the static block and left null when the logger lookup throws DesignException.
     */
    private static final LogService.Log LOGGER;

    static {
        LogService.Log tmpLogger;
        try {
            tmpLogger = LogService.getInstance().getLogger(ReportDesignManager.class);
        } catch (DesignException e) {
            tmpLogger = null;
        }
        LOGGER = tmpLogger;
    }
    /**
     * onNodeSelected also compares node labels to this text to decide whether to load designs.
     */
    public static final String REPORTS_LABEL = "Report Designs";
    /**
     * Both event names are fired with a ToolbarState as the new value and null as the old one.
     */
    public static final String NO_REPORT_SELECTED_EVENT = "ManagerReportDesign:NoReportSelected";
    public static final String REPORT_SELECTED_EVENT = "ManagerReportDesign:ReportSelected";
    public static final String NEW_LABEL = "New Report Layout";
    public static final String EDIT_LABEL = "Edit Report Layout";
    public static final String DUPLICATE_LABEL = "Duplicate Report Layout";
    public static final String DELETE_LABEL = "Delete Report Layout";
    public static final String EXPORT_LABEL = "Export Report Layout";
    public static final String IMPORT_LABEL = "Import Report Layout";
    public static final String DESIGNER_WINDOW_KEY = "ReportLayoutDesignerWindow";
    /**
     * The tree node whose selection shows the design list; initTree and rebuildTree set it again.
     */
    private LabelNode reportsNode;

    public ReportDesignManager(ManagerFrame parent) {
        super(parent);
        initTree();
        LOGGER.info(" Report Design Manager");
    }

    /**
     * A row of -1 is the table's way of saying nothing is selected and gives null.
     */
    public ReportDesign getReport(int row) {
        try {
            ReportDesign report = null;
            if (row != -1) {
                report = (ReportDesign) tableModel.getItem(row);
            }
            return report;
        } catch (DesignException e) {
            return null;
        }
    }

    /**
     * For example, a layout named "Q1" gives "ReportLayoutDesignerWindow:Q1".
     */
    public String designerWindowName(String reportName) {
        try {
            return "ReportLayoutDesignerWindow:" + reportName;
        } catch (DesignException e) {
            return null;
        }
    }

    private String promptCategory() {
        try {
            CategoryDialog promptDialog = new CategoryDialog(parent);
            promptDialog.setVisible(true);
            return promptDialog.getSelected();
        } catch (DesignException e) {
            return null;
        }
    }

    /**
     * The model must be on the table before onNodeSelected, which casts tableModel to
     * DesignTableModel and fills it. Column 0, the key column, is hidden only after setModel,
     * since Swing rebuilds the table's columns from a new model by default.
     */
    private void initTree() {
        reportsNode = addNode(REPORTS_LABEL, null, null);

        // Report table
        String[] reportHeader = {"Name"};
        DesignTableModel model = new DesignTableModel(reportHeader);
        super.tableModel = model;
        super.table.setModel(super.tableModel);

        // Set font for report layout table
        if (SchedulerApp.initialized) {
            super.table.setFont(SchedulerApp.textFieldFont);
        }

        onNodeSelected(reportsNode);
        TreePath terms = new TreePath(reportsNode);
        super.tree.setSelectionPath(terms);

        DisplayUtils.hideColumn(super.table, 0);
        // The rename popup item and the action texts are set only here, so repeated rebuilds don't
        // add the menu item again.
        tablePopupMenu.add(new JMenuItem(new ManagerAction(ManagerAction.TYPE_RENAME, "Rename Report Layout", this)));
        applyActionTexts();
    }

    /**
     * Repeats initTree's model setup without touching the popup menu or texts; the new
     * DesignTableModel picks up the store of the document that is open now.
     */
    private void rebuildTree() {
        reportsNode = addNode(REPORTS_LABEL, null, null);

        // Report table
        String[] reportHeader = {"Name"};
        DesignTableModel model = new DesignTableModel(reportHeader);
        super.tableModel = model;
        super.table.setModel(super.tableModel);

        // Set font for report layout table
        if (SchedulerApp.initialized) {
            super.table.setFont(SchedulerApp.textFieldFont);
        }

        onNodeSelected(reportsNode);
        TreePath terms = new TreePath(reportsNode);
        super.tree.setSelectionPath(terms);

        DisplayUtils.hideColumn(super.table, 0);
    }

    private void applyActionTexts() {
        try {
            newItem.setText(NEW_LABEL);
            openItem.setText(EDIT_LABEL);
            duplicateItem.setText(DUPLICATE_LABEL);
            deleteItem.setText(DELETE_LABEL);
        } catch (DesignException e) {
            return;
        }
    }

    public void openEditor(String uniqueKey, GUIDesignerDialog dialog) {
        try {
            super.openEditor(uniqueKey, dialog);
        } catch (DesignException e) {
            return;
        }
    }

    /**
     * If maximizing is vetoed, the designer falls back to a 700 by 300 size.
     */
    private void openDesigner(String uniqueKey, GUIDesignerDialog dialog, boolean createGrid) {
        super.openEditor(uniqueKey, dialog);
        try {
            dialog.setMaximized(true);
        } catch (PropertyVetoException e) {
            dialog.sizeChanged(700, 300);
        }
    }

    @Override
    public void populate() {
    }

    @Override
    public void onNew() {
        // A null root means no tree node is selected, so there is nowhere to add a layout.
        if (super.root == null) {
            return;
        }

        ReportDesign newReport = new ReportDesign();
        String reportName = promptName(20, "New Report Design");
        // A null name means the prompt was cancelled, and nothing is created.
        if (reportName == null) {
            return;
        }
        newReport.setName(reportName);
        newReport.resetToDefaults();
        // Nothing is stored yet; the new design reaches the table only when the designer passes it
        // back through configure.
        GUIDesignerDialog designer = new GUIDesignerDialog(newReport, this, designerWindowName(reportName));
        designer.setGridEnabled(true);
        designer.addListener((ConfigConsumer) this);
        openDesigner(newReport.getUniqueKey(), designer, true);
    }

    @Override
    public void onOpen() {
        try {
            // A true result ends the action without opening another designer.
            if (focusSelectedEditor()) {
                return;
            }

            // Editing needs exactly one selected row; a multiple selection is ignored.
            if (super.table.getSelectedRows().length != 1) {
                return;
            }
            int row = super.table.getSelectedRow();
            if (row != -1) {
                ReportDesign report = (ReportDesign) this.tableModel.getItem(row);
                // The designer edits a clone, so the stored design changes only through configure.
                // The key is copied over so that configure finds the original row and replaces it
                // instead of adding one.
                ReportDesign reportEditor = (ReportDesign) report.clone();
                reportEditor.setUniqueKey(report.getUniqueKey());
                GUIDesignerDialog designer = new GUIDesignerDialog(
                        reportEditor, this, designerWindowName(reportEditor.getName()));
                designer.addListener((ConfigConsumer) this);
                openEditor(report.getUniqueKey(), designer);
            }
        } catch (DesignException e) {
            return;
        }
    }

    @Override
    public void onDelete() {
        // Selected rows come back in ascending order.
        int[] termIndexes = super.table.getSelectedRows();
        int count = termIndexes.length;
        if (count < 1) {
            return; // Nothing to delete
        }
        if (Dialogs.showOptions("Are you sure you want to delete the selected report layout(s)?",
                DELETE_LABEL + " - Confirm") == JOptionPane.YES_OPTION) {
            // Removing from the highest index down keeps the remaining indexes valid: with rows 1
            // and 3 selected, row 3 goes first, whereas removing row 1 first would shift the old
            // row 3 to index 2.
            for (int i = count - 1; i >= 0; i--) {
                this.tableModel.removeItem(termIndexes[i]);
            }
            // Reselecting the node reloads the list and clears the selection, which also refreshes
            // the toolbar state.
            onNodeSelected(super.root);
            SchedulerApp.setDocumentModified(true);
        }
    }

    @Override
    public void onRename() {
        try {
            int[] termIndexes = super.table.getSelectedRows();
            if (termIndexes.length != 1) {
                return;
            }

            // Prompt for a new name for the selected layout
            int index = termIndexes[0];
            ReportDesign term = (ReportDesign) this.tableModel.getItem(index);
            String oldName = term.getName();
            String newName = "";
            // Asks again until a trimmed, non-empty name not already in the document is entered,
            // or until cancel. Input " Q1 " is checked as "Q1". Keeping the current name also
            // counts as a duplicate.
            while (true) {
                newName = (String) Dialogs.showCustomDialog(
                        "Enter report layout name:", "Rename Report Layout",
                        JOptionPane.QUESTION_MESSAGE, null, null, oldName);
                if (newName == null) {
                    return;
                }
                newName = newName.trim();
                if (newName.length() == 0) {
                    AppLogger2.logInfo("No report layout name specified.\nPlease re-enter.", "Rename Error");
                } else {
                    if (!SchedulerApp.getDocument().getReportDesign().containsDesignName(newName)) {
                        break;
                    }
                    AppLogger2.logInfo("Duplicate report layout name specified.\nPlease re-enter.", "Rename Error");
                }
            }

            // Rename the layout
            this.tableModel.renameItem(term, index, newName);
            onNodeSelected(super.root);
            SchedulerApp.setDocumentModified(true);
        } catch (DesignException e) {
            return;
        }
    }

    @Override
    public void onCopy() {
        // With several rows selected, getSelectedRow gives the first one, and only that design is
        // copied.
        int index = super.table.getSelectedRow();
        if (index == -1) {
            return; // Nothing to copy
        }

        // Duplicate the selected design under a new key and name
        ReportDesign report = (ReportDesign) this.tableModel.getItem(index);
        ReportDesign newReport = (ReportDesign) report.clone();
        // A fresh time-stamp key makes configure add the copy as a new row instead of replacing
        // the original. The name "Copy of X" is only the default offered in the prompt.
        newReport.setUniqueKey(IdGenerator.createTimeStamp());
        newReport.setName("Copy of " + report.getName());
        String reportName = promptName(20, newReport.getName());
        if (reportName == null) {
            return;
        }
        newReport.setName(reportName);
        GUIDesignerDialog designer = new GUIDesignerDialog(newReport, this, designerWindowName(newReport.getName()));
        designer.setGridEnabled(true);
        designer.addListener((ConfigConsumer) this);
        openEditor(newReport.getUniqueKey(), designer);
    }

    @Override
    public void onImport() throws FileNotFoundException {
        boolean success = false;
        ArrayList fileNames = new ArrayList();
        MMSToEPS reportCheck = new MMSToEPS();
        ReportImporter reportImporter = new ReportImporter();
        ScheduleFileHelper documentManager = SchedulerApp.getDocumentManager();
        File currentDirectory = documentManager.getDirectory();
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Import");
        fileChooser.setApproveButtonText("Import");
        fileChooser.setMultiSelectionEnabled(true);
        final String[] FILE_EXTENSION = new String[]{"msr", "mmsr", "epsr"};
        ExtensionFileFilter filter = new ExtensionFileFilter(FILE_EXTENSION, "MMS Report Layouts " + " (*.msr, *.mmsr, *.epsr)");
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileFilter(filter);
        fileChooser.setCurrentDirectory(currentDirectory);
        // Only the cancel result returns here; any other result goes on to the selected files.
        if (fileChooser.showOpenDialog(this) == JFileChooser.CANCEL_OPTION) {
            return;
        }
        File[] selectedFiles = fileChooser.getSelectedFiles();
        int filesCount = selectedFiles.length;
        boolean import_mms = false;
        for (int i = 0; i < filesCount; i++) {
            // The array from encodeLatin for the file path is passed to canImportRep with its
            // length.
            byte[] array = MmsTextEncoder.encodeLatin(selectedFiles[i].getPath());
            import_mms = false;
            // "mmsr" also ends with "msr", so two tests would suffice; any of these endings routes
            // the file to importEpsLayout.
            if (selectedFiles[i].getPath().endsWith("msr") ||
                    selectedFiles[i].getPath().endsWith("mmsr") ||
                    selectedFiles[i].getPath().endsWith("epsr")) {
                import_mms = true;
            }
            // Short-circuit order matters: canImportRep is only called for paths with none of the
            // three endings. Such a path goes to importMmsLayout when canImportRep accepts it and
            // to importEpsLayout otherwise, while "a.epsr" always goes to importEpsLayout.
            if (!import_mms && (reportCheck.canImportRep(array, array.length))) {
                success = reportImporter.importMmsLayout(selectedFiles[i]);
                if (success == false) {
                    fileNames.add(selectedFiles[i].getName());
                }
            } else {
                success = reportImporter.importEpsLayout(selectedFiles[i]);
                if (success == false) {
                    fileNames.add(selectedFiles[i].getName());
                }
            }
        }
        // Every failed file name goes on its own line in one message, so a partial failure still
        // lets the successful imports through.
        if (fileNames.size() > 0) {
            String fileList = new String();
            for (int i = 0; i < fileNames.size(); i++) {
                fileList += ('\n' + (String) fileNames.get(i));
            }
            JOptionPane.showMessageDialog(this,
                    "An error occurred loading the following layout(s):" + '\n' + fileList + '\n'
                    + '\n' + "These layouts were not imported.");
        }

        //if there is at least a file added
        // update document enabled
        if (filesCount > fileNames.size()) {
            // The chooser's last folder is saved so the next import starts there.
            documentManager.setDirectory(fileChooser.getCurrentDirectory());
            // A new model reads the store again, so the imported designs appear.
            rebuildTree();
            SchedulerApp.setDocumentModified(true);
        }
    }

    @Override
    public void onExport() throws FileNotFoundException {
        try {
            LayoutExporter reportExporter = new LayoutExporter(this.tableModel, super.table);
            reportExporter.setParent(this);
            reportExporter.export();
        } catch (DesignException e) {
            return;
        }
    }

    @Override
    public void onClose() {
        try {
            // A new model is installed from the current document's store before the base class
            // closes the pane.
            rebuildTree();
            super.onClose();
        } catch (DesignException e) {
            return;
        }
    }

    @Override
    public void onHidden() {
    }

    /**
     * Callback from the designers opened by onNew, onOpen and onCopy. The incoming design is
     * cloned again so the stored copy is not the object the designer keeps editing. Lookup is by
     * unique key: an opened design keeps its original key and replaces its row through updateItem,
     * while a new design or a copy has a key not in the table and is appended through addItem.
     */
    @Override
    public void configure(BasePrintable config) {
        try {
            ReportDesign report = (ReportDesign) config;
            ReportDesign cloned = (ReportDesign) report.clone();
            int row = -1;

            //If the report exists, replace it in the model. Otherwise
            //add it as a new report.
            row = this.tableModel.indexOfId(cloned.getUniqueKey());
            if (row != -1) {
                this.tableModel.updateItem(cloned, row);
            } else {
                this.tableModel.addItem(cloned);
            }
        } catch (DesignException e) {
            return;
        }
    }

    @Override
    public void onNodeSelected(LabelNode node) {
        try {
            DesignTableModel reportModel = (DesignTableModel) this.tableModel;
            ArrayList reportList = null;
            super.root = node;
            // The selection is cleared before the toolbar state is built, so the state reflects an
            // empty selection.
            super.table.clearSelection();
            ToolbarState actionState = buildActionState();
            if (null == super.root) {
                reportModel.setItems(null);
                firePropertyChange(NO_REPORT_SELECTED_EVENT, null, actionState);
            } else {
                // A node other than the reports node gets a null item list, that is, an empty
                // table, but still fires the selected event.
                if (node.label.equals(REPORTS_LABEL)) {
                    reportList = reportModel.getSortedItems();
                }
                reportModel.setItems(reportList);
                firePropertyChange(REPORT_SELECTED_EVENT, null, actionState);
            }
        } catch (DesignException e) {
            return;
        }
    }

    /**
     * Item 0 is always enabled. Items 1 and 2 need exactly one selected row, item 3 needs any
     * selection, and item 4 needs a selection plus a lead row of at least 0. Example: two selected
     * rows enable items 0, 3 and 4 but not 1 or 2. With no root, only item 0 is set.
     */
    private ToolbarState buildActionState() {
        try {
            ToolbarState actionState = new ToolbarState();
            actionState.setToolbarItem0(true);
            if (null != super.root) {
                int row = super.table.getSelectedRow();
                int[] rows = super.table.getSelectedRows();
                int count = rows.length;
                actionState.setToolbarItem1(1 == count && row >= 0);
                actionState.setToolbarItem2(1 == count && row >= 0);
                actionState.setToolbarItem3(count >= 1);
                actionState.setToolbarItem4(count >= 1 && row >= 0);
            }
            return actionState;
        } catch (DesignException e) {
            return null;
        }
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            // Events are ignored while no document is open.
            if (SchedulerApp.isNoDocument()) {
                return;
            }
            super.propertyChange(evt);
        } catch (DesignException e) {
            return;
        }
    }

    @Override
    public void onSelectionChanged(int min, int max) {
        try {
            // The min and max arguments are not used; the state is rebuilt from the table's
            // current selection.
            firePropertyChange(REPORT_SELECTED_EVENT, null, buildActionState());
        } catch (DesignException e) {
            return;
        }
    }
}
