/*
 * Toolbar for strip layouts that adds Import and Export buttons to the inherited New, Edit,
 * Duplicate and Delete buttons, with an action menu that mirrors them. The constructor builds the
 * buttons before the menu, because the menu items refer to importButton and exportButton. State
 * arrives through strip-selection property events carrying a ToolbarState. configureToolbar then
 * copies the enabled flags onto the menu items, matching them by label text.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;

public class StripLayoutToolbar extends ToolbarComponent
{
    /**
     * Shared logger, assigned once in the static initializer.
     */
    private static LogService.Log log;
    public JButton importButton;
    public JButton exportButton;
    public static final String IMPORT_STRIP_LABEL = "Import Strip Layout(s)";
    public static final String EXPORT_STRIP_LABEL = "Export Strip Layout(s)";

    static
    {
        try
        {
            log = LogService.getInstance().getLogger(StripLayoutToolbar.class);
        }
        catch(StripToolbarException ex)
        {
        }
    }

    public StripLayoutToolbar()
    {
        // Must run before createActionMenu; otherwise the import and export menu items would get
        // null buttons.
        createButtons();
        createActionMenu();
        log.info("Toolbar strip design");
    }

    private final void createActionMenu()
    {
        try
        {
            // configureToolbar finds these items by label, so the labels here and there must match
            // exactly.
            super.actionMenu.addMenuItem(super.newButton, "New Strip Layout", 66);
            super.actionMenu.addMenuItem(super.editButton, "Edit Strip Layout", 75);
            super.actionMenu.addMenuItem(super.duplicateButton, "Duplicate Strip Layout");
            super.actionMenu.addMenuItem(super.deleteButton, "Delete Strip Layout", 127, 0);
            // configureToolbar never updates Import, so its menu item keeps its initial state.
            super.actionMenu.addMenuItem(importButton, "Import Strip Layout(s)");
            super.actionMenu.addMenuItem(exportButton, "Export Strip Layout(s)");
        }
        catch(Exception ex)
        {
            // Any failure while adding items is logged and traced, and the menu may then be
            // incomplete.
            log.error("Error in preparing Strip layout's Action Menu items!");
            Tracer.trace("Error in preparing Strip layout's Action Menu items! ");
        }
    }

    private final void configureToolbar()
    {
        try
        {
            // Events can arrive before the menu exists; then there is nothing to update.
            if(super.actionMenu == null)
                return;
            super.actionMenu.setItemEnabled("New Strip Layout", super.actionState.isToolbarItem0());
            super.actionMenu.setItemEnabled("Edit Strip Layout", super.actionState.isToolbarItem1());
            super.actionMenu.setItemEnabled("Duplicate Strip Layout", super.actionState.isToolbarItem2());
            super.actionMenu.setItemEnabled("Delete Strip Layout", super.actionState.isToolbarItem3());
            // Export follows toolbar item 4, the same flag propertyChange uses for the Export
            // button.
            super.actionMenu.setItemEnabled("Export Strip Layout(s)", super.actionState.isToolbarItem4());
        }
        catch(Exception ex)
        {
            Tracer.trace("Error in updating Strip layout's Action Menu items! ");
        }

    }

    private final void createButtons()
    {
        try
        {
            IconLoader iconLoader = SchedulerApp.getIconLoader();
            // Each button is wired to a shared edit action, and its icon is loaded by resource
            // path.
            importButton = addActionButton(SchedulerApp.getEditActions().importAction);
            importButton.setIcon(iconLoader.getImageIcon("Document/Doc_Import.gif"));
            importButton.setToolTipText("Import Strip Layout(s)");

            exportButton = addActionButton(SchedulerApp.getEditActions().exportAction);
            exportButton.setIcon(iconLoader.getImageIcon("Document/Doc_Export.gif"));
            exportButton.setToolTipText("Export Strip Layout(s)");
            // Initial states are set before the tooltips and the button refresh.
            setInitialState();
            initialize();
            refreshButtons();
        }
        catch(StripToolbarException ex)
        {
        }
    }

    private final void initialize()
    {
        try
        {
            // Indexes 0 to 3 are New, Edit, Duplicate and Delete. The shortcut prefix comes from
            // the platform, so the tooltips show the local modifier key.
            setButtonTooltip(0, "New Strip Layout (" + 
                PlatformUtils.getShortcutPrefix() +"B)");            
            setButtonTooltip(1, "Edit Strip Layout (" + 
                PlatformUtils.getShortcutPrefix() +"K)");
            setButtonTooltip(2, "Duplicate Strip Layout");
            setButtonTooltip(3, "Delete Strip Layout");
        }
        catch(StripToolbarException ex)
        {
        }
    }

    private final void setInitialState()
    {
        try
        {
            // Only New starts enabled; edit, duplicate, delete and export wait for a strip
            // selection.
            setNewEnabled(true);
            setEditEnabled(false);
            setDuplicateEnabled(false);
            setDeleteEnabled(false);
            exportButton.setEnabled(false);
        }
        catch(StripToolbarException ex)
        {
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        try
        {
            String evType = e.getPropertyName();
            if(evType.equals("ManagerStripDesign:StripSelected") || 
               evType.equals("ManagerStripDesign:NoStripSelected"))
            {
                // Events whose new value is not a ToolbarState are ignored.
                if(e.getNewValue() instanceof ToolbarState)
                {
                    applyState((ToolbarState)e.getNewValue());
                    // The Export button is set from item 4 of the applied state.
                    exportButton.setEnabled(super.actionState.isToolbarItem4());
                }
            }
            else
            {
                super.propertyChange(e);
            }
            // Runs after every event, including those passed to the base class, so the menu always
            // tracks the buttons.
            configureToolbar();
        }
        catch(StripToolbarException ex)
        {
        }
    }
}
