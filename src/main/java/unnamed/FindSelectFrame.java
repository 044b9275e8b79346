/*
 * Find window with three tabs (simple find, advanced find and find/replace) inside a bordered
 * panel. The constructor builds the tabs and registers the simple and advanced panes as
 * application listeners, and frameClosed removes exactly those registrations. The open flag, set
 * by frameOpened and cleared by frameClosed, gates canFind, canFindNext and canFindPrevious, and
 * findNext and findPrevious act only when canFind allows. Each query and command goes to the
 * simple pane when its tab is selected and to the advanced pane otherwise, including while the
 * replace tab is showing. Window bounds and each pane's column widths are saved and restored under
 * fixed keys.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// facade for the find and select interface, embedded JPanel
// implemented as a JTabbedPane
public class FindSelectFrame
	extends FrameProxy
	implements ChangeListener, StateListener, Lifecycle
{
	private static final LogService.Log log7 = LogService.getInstance().getLogger(FindSelectFrame.class);
	
	/**
	 * Key under which the window bounds are saved and restored.
	 */
	public static final String FRAME_NAME = "FindSelectFrame";
	
	public static final String SHEET_PREFIX = "Sheet ";
	public static final String STRIP_PREFIX = "Strip ";
	// positioning
	public static final int FRAME_X = 23;
	public static final int FRAME_Y = 13;
	/**
	 * Width and height pairs are the default bounds in restoreWindowSettings(); the larger pair
	 * applies on Mac.
	 */
	public static final int WIDTH_SMALL = 555;
	public static final int WIDTH_LARGE = 781;
	public static final int HEIGHT_SMALL = 516;
	public static final int HEIGHT_LARGE = 521;
	
	public static final String SHEETS_LABEL = "Sheets";
	public static final String STRIPBOARD_LABEL = "Stripboard";
	
	public static final String ADD_LABEL = "Add";
	public static final String REMOVE_LABEL = "Remove";
	
	public static final String FIND_LABEL = "Find";
	public static final String FIND_ALL_LABEL = "Find All";
	public static final String FIND_NEXT_LABEL = "Find Next";
	public static final String FIND_PREV_LABEL = "Find Prev";
	public static final String STOP_FIND_LABEL = "Stop Find";
	public static final String CLOSE_LABEL = "Close";
	public static final String ADD_QUERY_LABEL = "Add Query";
	public static final String REMOVE_QUERY_LABEL = "Remove Query";
	
	public static final String FIND_ELEMENTS_LABEL = "Find Elements";
	public static final String FIND_ALL_ELEMENTS_LABEL = "Find All Elements";
	public static final String FIND_NEXT_ELEMENTS_LABEL = "Find Next Elements";
	public static final String FIND_PREV_ELEMENTS_LABEL = "Find Previous Elements";
	public static final String STOP_ELEMENTS_LABEL = "Stop Finding Element(s)";
	public static final String CLOSE_WINDOW_LABEL = "Close Window";
	
	/**
	 * Keys for each pane's stored column widths, shared by saveWindowSettings and
	 * restoreWindowSettings.
	 */
	public static final String SIMPLE_FIND_ID = "SimpleFind";
	public static final String ADVANCED_FIND_ID = "AdvancedFind";
	public static final String REPLACE_FIND_ID = "ReplaceFind";

	private JPanel panel = null;
	private JTabbedPane tabs = null;
		
	// wire the individual panels
	private SimpleFindPanel simplePane = null;
	private FindSelectPanel advancedPane = null;
	private FindReplacePanel replacePane = null;
	/**
	 * Set by frameOpened and cleared by frameClosed; while false, canFind, canFindNext and
	 * canFindPrevious report false.
	 */
	private boolean open = false;
	
	public FindSelectFrame()
	{
		super(Messages.translate("DIALOG_TITLE_FIND_SELECT"), true, true, true, true);
		// Uses Swing's DISPOSE_ON_CLOSE, so closing the window disposes the frame rather than only
		// hiding it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		attach(this);
		simplePane = new SimpleFindPanel(this);
		advancedPane = new FindSelectPanel(this);
		replacePane = new FindReplacePanel(this);
		
		tabs = new JTabbedPane();
		tabs.add(simplePane, "Find");
		tabs.add(advancedPane, "Advanced");
		tabs.add(replacePane, "Find/Replace");
		// The frame listens for tab changes itself, so every tab switch runs stateChanged.
		tabs.addChangeListener(this);
		
		panel = new JPanel(new BorderLayout());
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(tabs, BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.CENTER);
		
		// register listeners
		SchedulerApp.getComponentHelper().addListener(EventKind.class, advancedPane);
		// The advanced pane gets event, board and schedule callbacks, and the simple pane also
		// gets editor and tool-window ones; the replace pane is not registered.
		SchedulerApp.getComponentHelper().addListener(BoardListener.class, advancedPane);
		SchedulerApp.getComponentHelper().addListener(ScheduleListener.class, advancedPane);
		
		SchedulerApp.getComponentHelper().addListener(EventKind.class, simplePane);
		SchedulerApp.getComponentHelper().addListener(ScheduleListener.class, simplePane);
		SchedulerApp.getComponentHelper().addListener(EditorCallback.class, simplePane);
		SchedulerApp.getComponentHelper().addListener(ToolWindowListener.class, simplePane);
		SchedulerApp.getComponentHelper().addListener(BoardListener.class, simplePane);
	}

	@Override
	public void saveWindowSettings()
	{
		// Columns are resized before their widths are stored only while the application is saving.
		if (SchedulerApp.isSaving()) {
			simplePane.resizeColumns();
			advancedPane.noOp();
			replacePane.resizeColumns();
		}
		// Bounds are stored under FRAME_NAME, then each table's column model under its own key.
		WindowPropertiesUtil.saveWindowProperties(this, FRAME_NAME);
		TableUtils.saveColumnWidths(SIMPLE_FIND_ID, simplePane.getColumnModel());
		TableUtils.saveColumnWidths(ADVANCED_FIND_ID, advancedPane.getColumnModel());		
		TableUtils.saveColumnWidths(REPLACE_FIND_ID, replacePane.getColumnModel());
	}

	@Override
	public void restoreWindowSettings()
	{
		try {
			// Defaults used when nothing is stored: position 23,13 with size 781x521 on Mac, or
			// 555x516 elsewhere.
			WindowPropertiesUtil.applyWindowProperties(this,
				FRAME_NAME,
				new WindowProperties(
					FRAME_X,
					FRAME_Y,
					PlatformUtils.isMac() ? WIDTH_LARGE : WIDTH_SMALL,
					PlatformUtils.isMac() ? HEIGHT_LARGE : HEIGHT_SMALL
				)
			);
			// re-load the column widths
			simplePane.resizeColumns();
			// Resizing runs first, so the stored widths restored afterwards replace the computed
			// ones.
			TableUtils.restoreColumnWidths(SIMPLE_FIND_ID, simplePane.getColumnModel());
			
			advancedPane.noOp();
			TableUtils.restoreColumnWidths(ADVANCED_FIND_ID, advancedPane.getColumnModel());
			
			replacePane.resizeColumns();
			TableUtils.restoreColumnWidths(REPLACE_FIND_ID, replacePane.getColumnModel());
		} catch (FindSelectException ex) {
			// A FindSelectException ends the restore silently, and panes after the failing step
			// keep their current widths.
			return;
		}	
	}

	// saves the layout through saveWindowSettings()
	@Override
	public void frameClosing(FrameHolder holder)
	{
		try {
			// Columns are resized here even when the application is not saving; saveWindowSettings
			// repeats the resize only while SchedulerApp.isSaving is true.
			simplePane.resizeColumns();
			advancedPane.noOp();
			replacePane.resizeColumns();
			saveWindowSettings();
		} catch (FindSelectException ex) {
			return;
		}	
	}
	// aka hiding
	@Override
	public void frameClosed(FrameHolder holder)
	{
		try {
			// Cleared first, so canFind and the other checks report false even if a listener
			// removal below throws FindSelectException.
			open = false;
			// Undoes the constructor's registrations.
			SchedulerApp.getComponentHelper().removeListener(EventKind.class, advancedPane);
			SchedulerApp.getComponentHelper().removeListener(BoardListener.class, advancedPane);
			SchedulerApp.getComponentHelper().removeListener(ScheduleListener.class, advancedPane);
			SchedulerApp.getComponentHelper().removeListener(EventKind.class, simplePane);
			SchedulerApp.getComponentHelper().removeListener(ScheduleListener.class, simplePane);
			SchedulerApp.getComponentHelper().removeListener(EditorCallback.class, simplePane);
			SchedulerApp.getComponentHelper().removeListener(ToolWindowListener.class, simplePane);
			SchedulerApp.getComponentHelper().removeListener(BoardListener.class, simplePane);
			ScheduleTasks.applyMainStates();
		} catch (FindSelectException ex) {
			return;
		}
	}
	@Override
	public void frameOpened(FrameHolder holder)
	{
		try {
			log7.info("Find window opened");
			open = true;
		} catch (FindSelectException ex) {
			return;
		}
	}
	@Override
	public void frameIconified(FrameHolder holder)
	{
	}
	@Override
	public void frameDeiconified(FrameHolder holder)
	{
	}
	@Override
	public void frameActivated(FrameHolder holder)
	{
	}
	@Override
	public void frameDeactivated(FrameHolder holder)
	{
	}

	public void closeWindow() {
		try {
			close();
			ScheduleTasks.applyMainStates();
		} catch (FindSelectException ex) {
			return;
		}	
	}
	
	@Override
	public void stateChanged(ChangeEvent e)
	{
		// find selection state changed
		ScheduleTasks.applyMainStates();
	}
	
	public void showFindTab() {
		try {
			// Each show*Tab method selects the simple pane; they differ only in the field preset:
			// elements here, sheet in showFindNextTab, scenes in showFindPrevTab.
			tabs.setSelectedComponent(simplePane);
			simplePane.setField(ReportColumns.ELEMENTS_LABEL);
			ScheduleTasks.applyMainStates();
		} catch (FindSelectException ex) {
			return;
		}	
	}
	public void showFindNextTab() {
		try {
			tabs.setSelectedComponent(simplePane);
			simplePane.setField(ReportColumns.SHEET_LABEL);
			ScheduleTasks.applyMainStates();
		} catch (FindSelectException ex) {
			return;
		}
	}
	public void showFindPrevTab() {
		try {
			tabs.setSelectedComponent(simplePane);
			simplePane.setField(ReportColumns.SCENES_LABEL);
			ScheduleTasks.applyMainStates();
		} catch (FindSelectException ex) {
			return;
		}
	}
    // Find Next command action.
    public void findNext()
    {
		try {
			if (canFind()) {
			    // Any tab other than simplePane, the replace tab included, routes to advancedPane.
			    final Component tab = tabs.getSelectedComponent();
			    if (simplePane == tab)
				simplePane.findNext();
			    else
				advancedPane.findNext();
			}
		} catch (FindSelectException ex) {
			return;
		}
	}
    public void findPrevious()
    {
	// Unlike findNext, this method has no FindSelectException handler, so one raised here reaches
	// the caller.
	if (canFind())
	{
	    final Component tab = tabs.getSelectedComponent();
	    if (simplePane == tab)
		simplePane.findPrevious();
	    else
		advancedPane.findPrevious();
	}
    }
    public boolean canFindNext()
    {
		try {
			// A closed window answers false without asking either pane.
			if (open) {
			    final Component tab = tabs.getSelectedComponent();
			    return (simplePane == tab 
				    ? simplePane.canFindNext()
				    : advancedPane.canFindNext());
			}
			return false;
		} catch (FindSelectException ex) {
			return false;
		}
	}
    public boolean canFindPrevious()
    {
		try {
			if (open) {
			    final Component tab = tabs.getSelectedComponent();
			    return (simplePane == tab 
				    ? simplePane.canFindPrevious()
				    : advancedPane.canFindPrevious());
			}
			return false;
		} catch (FindSelectException ex) {
			return false;
		}
	}
    public void showAdvancedTab() {
		try {
			tabs.setSelectedComponent(advancedPane);
			ScheduleTasks.applyMainStates();
		} catch (FindSelectException ex) {
			return;
		}
	}
    public void showReplaceTab() 
    {
    	try {
    		tabs.setSelectedComponent(replacePane);
    		// Focus moves to the replace pane's find field after the tab switch.
    		replacePane.focusFindField();
    		ScheduleTasks.applyMainStates();
    	} catch (FindSelectException ex) {
    		return;
    	}
	}
    public boolean canFind()
    {
		try {
			if (open) {
			    final Component tab = tabs.getSelectedComponent();
			    // The simple tab answers by whether a search is active, the other tabs by
			    // advancedPane.canFind.
			    return (simplePane == tab 
				    ? simplePane.isSearchActive()
				    : advancedPane.canFind());
			}
			return false;
		} catch (FindSelectException ex) {
			return false;
		}
	}
}
