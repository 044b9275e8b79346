/*
 * Builds the report layout manager's toolbar from the preset buttons plus import and export
 * buttons taken from the application's shared edit actions. Only New starts enabled. Selection
 * events carry a ToolbarState that drives the buttons, and after every property event the menu
 * items are synced with that state. Nothing in this class disables Import.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;

public class ReportDesignToolBar extends ToolbarComponent {

    private static LogService.Log log;
    public JButton importButton;
    public JButton exportButton;
    public static final String IMPORT_LABEL = "Import Report Layout(s)";
    public static final String EXPORT_LABEL = "Export Report Layout(s)";

    static {
	try {
	    log = LogService.getInstance().getLogger(
		    ReportDesignToolBar.class);
	} catch (ReportDesignToolBarException pad) {
	}
    }

    /**
     * Buttons are created before the menu, since the menu attaches items to importButton and
     * exportButton.
     */
    public ReportDesignToolBar() {
	createButtons();
	createActionMenu();
	log.info("Toolbar report design");
    }

    private final void createActionMenu() {
	try {
	    actionMenu.addMenuItem(newButton, "New Report Layout", KeyEvent.VK_B);
	    actionMenu.addMenuItem(editButton, "Edit Report Layout",
		    KeyEvent.VK_K);
	    actionMenu.addMenuItem(duplicateButton, "Duplicate Report Layout");
	    actionMenu.addMenuItem(deleteButton, "Delete Report Layout",
		    KeyEvent.VK_DELETE, 0);
	    actionMenu.addMenuItem(importButton, IMPORT_LABEL);
	    actionMenu.addMenuItem(exportButton, EXPORT_LABEL);
	} catch (Exception exception) {
	    log.error("Error in preparing Report Layout's Action Menu items! ");
	    Tracer
		    .trace("Error in preparing Report Layout's Action Menu items! ");
	}
    }

    /**
     * Items are found by label, so these texts must match createActionMenu. State items 0 to 4
     * drive New, Edit, Duplicate, Delete and Export; Import has no entry.
     */
    private final void configureToolbar() {
	try {
	    if (actionMenu == null)
		return;
	    actionMenu.setItemEnabled("New Report Layout",
		    actionState.isToolbarItem0());
	    actionMenu.setItemEnabled("Edit Report Layout",
		    actionState.isToolbarItem1());
	    actionMenu.setItemEnabled("Duplicate Report Layout",
		    actionState.isToolbarItem2());
	    actionMenu.setItemEnabled("Delete Report Layout",
		    actionState.isToolbarItem3());
	    actionMenu.setItemEnabled(EXPORT_LABEL,
		    actionState.isToolbarItem4());
	} catch (Exception exception) {
	    Tracer.trace("Error in updating Report layout's Action Menu items! ");
	}
    }

    /**
     * Import and export reuse the shared edit actions, so clicking them runs those actions.
     * Default state, tooltips and a refresh follow.
     */
    private final void createButtons() {
	try {
	    IconLoader iconProvider = SchedulerApp.getIconLoader();
	    importButton = addActionButton(SchedulerApp.getEditActions().importAction);
	    importButton.setIcon(iconProvider
		    .getImageIcon("Document/Doc_Import.gif"));
	    importButton.setToolTipText(IMPORT_LABEL);
	    exportButton = addActionButton(SchedulerApp.getEditActions().exportAction);
	    exportButton.setIcon(iconProvider
		    .getImageIcon("Document/Doc_Export.gif"));
	    exportButton.setToolTipText(EXPORT_LABEL);
	    setDefaultState();
	    initialize();
	    refreshButtons();
	} catch (ReportDesignToolBarException pad) {
	}
    }

    private final void initialize() {
	try {
	    setButtonTooltip(0, "New Report Layout ("
		    + PlatformUtils.getShortcutPrefix() + "B)");
	    setButtonTooltip(1, "Edit Report Layout ("
		    + PlatformUtils.getShortcutPrefix() + "K)");
	    setButtonTooltip(2, "Duplicate Report Layout");
	    setButtonTooltip(3, "Delete Report Layout");
	} catch (ReportDesignToolBarException pad) {
	}
    }

    /**
     * Starts with only New enabled, as no layout is selected yet.
     */
    private final void setDefaultState() {
	try {
	    setNewEnabled(true);
	    setEditEnabled(false);
	    setDuplicateEnabled(false);
	    setDeleteEnabled(false);
	    exportButton.setEnabled(false);
	} catch (ReportDesignToolBarException pad) {
	}
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
	String property = event.getPropertyName();
	// Both selection events carry an ToolbarState, and export follows item 4. Other events go to
	// the superclass.
	if (property.equals("ManagerReportDesign:ReportSelected")
		|| property.equals("ManagerReportDesign:NoReportSelected")) {
	    if (event.getNewValue() instanceof ToolbarState) {
		applyState((ToolbarState) event.getNewValue());
		exportButton.setEnabled(actionState.isToolbarItem4());
	    }
	} else
	    super.propertyChange(event);
	// Runs after every event, including those passed to the superclass, so the menu follows the
	// current state.
	configureToolbar();
    }
}
