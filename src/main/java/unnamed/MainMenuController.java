package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JOptionPane;


/**
 * Main menu controller.
 *
 * Dispatches menu command codes and opens, arranges and switches the internal windows.
 */
public class MainMenuController implements CodeConstants {
	
	private static LogService.Log log;

	/** Key for calendar manager window properties. */
	private final static String calendarManagerWindowKey = "CalendarManagerWindow";

	/** Key for element manager window properties. */
	private final static String elementManagerWindowKey = "ElementManagerWindow";

	/** Key for report layout manager window properties. */
	private final static String reportLayoutManagerWindowKey = "ReportLayoutManagerWindow";

	/** Key for strip layout manager window properties. */
	private final static String stripLayoutManagerWindowKey = "StripLayoutManagerWindow";

	/** Key for stripboard manager window properties. */
	private final static String stripboardManagerWindowKey = "StripboardManagerWindow";

	/** Key for category manager window properties. */
	private final static String categoryManagerWindowKey = "CategoryManagerWindow";

	/** Key for red flag manager window properties. */
	private final static String redFlagManagerWindowKey = "RedFlagManagerWindow";

	private static final String noAnswer = "_NO_";
	
	private static final String cancelAnswer = "_CANCEL_";

	static {
		try {
			log = LogService.getInstance().getLogger(MainMenuController.class);
		} catch (FormatException2 ex) {
			// -- there is not any way to handle this error
		}
	}



	/////////////////////////////////////////////////////////////////////////////
	// File Operations
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the current session.
	 */
	private final AppSession getSchedule() {
		return SchedulerApp.getDocument();
	}


	/**
	 * Shows a panel under the given command id.
	 */
	private final void openWindow(FrameProxy panel, int id, boolean closedState) {
		try {
			// -- Add the new frame.
			SchedulerApp.showPanelAt(panel, id, closedState);
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Returns the active window.
	 */
	private final FrameProxy getActiveWindow() {
		return SchedulerApp.getActivePanel();
	}


	/**
	 * Get window from list 
	 */ 
	private final FrameProxy getWindow(int id) {
		return SchedulerApp.getPanel(id);
	}



	/////////////////////////////////////////////////////////////////////////////
	// File commands
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Runs the file import.
	 */
	private final void importData() {
		try {
			new FileImporter().run();
		} catch (FormatException2 ex) {
		}
	}



	/**
	 * Saves the data, then exports it.
	 */
	private final void saveBeforeExport() {
		try {
			log.debug("Saving data before exporting");
			SchedulerApp.saveUserPreferences();
			ScheduleTasks.resetAllSlots();
			ExportManager.getInstance().exportFile();
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Recreates the default strip designs, report design and categories.
	 */
	private final void loadDefaults() {
		// Without an open document, nothing is recreated.
		if (SchedulerApp.isDocumentOpen()) {
			// -- reset other elements
			getSchedule().createStripDesigns();
			getSchedule().createReportDesign();
			getSchedule().createCategories();
			log.info("Loading defaults");
		}
	}	


	/**
	 * Show the print dialog if there is data to print.
	 */
	private final void printDocument() {
		SchedulePrintView printDialog = new SchedulePrintView();

		// The dialog is always built, but it is opened under 18 only when isPrintable.
		if (printDialog.isPrintable()) {
			log.info("Data available to print");
			openWindow(printDialog, 18, false);
			log.info("Print/View dialoge opened");
		} else {
			log.info("No data available to print");
		}
	}


	/**
	 * Report/strip page setup
	 */
	private final void pageSetup() {
		FrameProxy pof = getActiveWindow();
		// Only a GUIDesignerDialog reacts; any other active window, or none, is ignored.
		if (pof instanceof GUIDesignerDialog) {
			((GUIDesignerDialog)pof).refresh2();
			log.info("File page setup");
		}
	}



	/**
	 * Open recent files list
	 */
	private final void openRecentSchedules() {
		try {
			log.debug("Checking for recent schedules");
			Tracer.trace("FILE_RECENT");
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * the user selected "exit" 
	 *
	 * shutdown can be prevented by .tryCloseSchedule()
	 *
	 * @return true if it's safe to continue with the shutdown
	 */
	public final boolean saveAndExit() {
		try {
			// -- Ensure that the data is closed (saved if necessary)
			int schedCloseResult = SchedulerApp.getDocumentManager().tryCloseSchedule();
			// saveSettings runs before the close result is checked, so settings are written even
			// when the close attempt returned CANCEL_OPTION. Either failure keeps the application running.
			if (!AppSettings.saveSettings(false) || schedCloseResult == JOptionPane.CANCEL_OPTION) {
				// -- failed.  do nothing.
				return false;
			} else {
				log.info("Saving data and exiting application");
				SchedulerApp.exitApplication(); // application shuts down
				return true;
			}

		} catch (FormatException2 ex) {
			return false; // unknown failure
		}
	}


	/**
	 * Requests the application exit.
	 */
	public void requestExit() {
		try {
			// The result is dropped; a refused exit leaves the application running.
			saveAndExit();
		} catch (FormatException2 ex) {
		}
	}


	/////////////////////////////////////////////////////////////////////////////
	// Edit commands
	/////////////////////////////////////////////////////////////////////////////

	private final void undoLastAction() {
		try {
			log.info("Undo last action");
			Tracer.trace("EDIT_UNDO_S");
		} catch (FormatException2 ex) {
		}
	}


	private final void cutItem() {
		try {
			log.info("Cut item");
			Tracer.trace("EDIT_CUT");
		} catch (FormatException2 ex) {
		}
	}


	private final void pasteItem() {
		try {
			log.info("Paste item");
			Tracer.trace("EDIT_PASTE");
		} catch (FormatException2 ex) {
		}
	}


	private final void deleteItem() {
		try {
			log.info("Delete item");
			Tracer.trace("EDIT_DELETE");
		} catch (FormatException2 ex) {
		}
	}


	private final void selectAllItems() {
		try {
			log.info("Select all");
			Tracer.trace("EDIT_SELECT_ALL");
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Opens the find window.
	 */
	private final FindSelectFrame openFindWindow() {
		try {
			FindSelectFrame fsf = new FindSelectFrame();
			openWindow(fsf, 37, false);
			fsf.applyVisible(true);
			log.info("Find window");
			return fsf;

		} catch (FormatException2 ex) {
			// Callers get null when building or showing the window fails.
			return null;
		}
	}


	private final void startFind() {
		FrameProxy panel = getOrOpenWindow(37);
		// getOrOpenWindow may give null or another window type; both are ignored.
		if (null != panel && panel instanceof FindSelectFrame) {
			((FindSelectFrame)panel).showFindTab();
			log.info("Find");
		}
	}


	/**
	 * Find in sheet
	 */
	private final void findInSheet() {
		FrameProxy panel = getOrOpenWindow(37);
		if (null != panel && panel instanceof FindSelectFrame) {
			((FindSelectFrame)panel).showFindNextTab();
			log.info("Finding sheet");
		}
	}


	/**
	 * Find in scene
	 */
	private final void findInScene() {
		try {
			FrameProxy panel = getOrOpenWindow(37);
			if (null != panel && panel instanceof FindSelectFrame) {
				((FindSelectFrame)panel).showFindPrevTab();
				log.info("Finding scene");
			}
		} catch (FormatException2 ex) {
		}
	}



	/**
	 * Find next
	 */
	private final void findNext() {
		try {
			// Does not open the find window; with it closed, find next does nothing. The cast
			// expects window 37 to be the FindSelectFrame that openFindWindow registers.
			FindSelectFrame fsf = (FindSelectFrame)getWindow(37);
			if (null != fsf) {
				if (fsf.canFind()) {
					fsf.findNext();
					log.info("Finding next");
				}
			}
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Find previous
	 */
	private final void findPrevious() {
		FindSelectFrame fsf = (FindSelectFrame)getWindow(37);
		if (null != fsf) {
			if (fsf.canFind()) {
				fsf.findPrevious();
				log.info("Finding previous");
			}
		}
	}


	private final void findAdvance() {
		// Opens or fronts the find window first, so the lookup below finds it once it is
		// registered.
		ensureWindow(37);
		FindSelectFrame fsf = (FindSelectFrame)getWindow(37);
		if (null != fsf) {
			fsf.showAdvancedTab();
			log.info("Finding advance");
		}
	}


	private final void findAndReplace() {
		ensureWindow(37);
		FindSelectFrame fsf = (FindSelectFrame)getWindow(37);
		if (null != fsf) {
			fsf.showReplaceTab();
			log.info("Find and replace");
		}
	}


	/**
	 * open the options dialog
	 */
	public void openPreferences() {
		try {
			FrameProxy wnd = new PreferencesDialog(Messages.translate("MENU_EDIT_PREFS"),
											    false,
												true,
												false,
												true);
			openWindow(wnd, 43, false);
			// Packed after the dialog is added under 43.
			wnd.packFrame();
		} catch (FormatException2 ex) {
		}
	}




	/////////////////////////////////////////////////////////////////////////////
	// Internal frame commands
	/////////////////////////////////////////////////////////////////////////////

	/**
	 * Bring up the breakdown sheet window
	 **************************************************************************/
	private final void openBreakdownSheet() {
		try {
			openWindow(new BreakdownSheetWindow(), 51, false);
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Open the item detail manager
	 **************************************************************************/
	private final void showItemDetails() {
		openItemDetails();
	}


	/**
	 * Open the item detail manager
	 **************************************************************************/
	private final void refreshItemDetails() {
		openItemDetails();
	}


	/**
	 * Open the item detail manager
	 **************************************************************************/
	private final void openItemDetails() {
		try {
			if (getSchedule() == null) return;
			String searchString = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
			Element2 targetSelection = null;
			// Without the work panel open, the session directory stays the search string and no
			// selection is passed.
			BreakdownSheetWindow workPanel = (BreakdownSheetWindow)getWindow(51);
			if(null != workPanel) {
				targetSelection = workPanel.getTableView().getActiveElement();
				// A selected label narrows the search to its category; otherwise the table view's
				// categories are used.
				if(null != targetSelection) searchString = targetSelection.getCategoryName();
				else searchString = workPanel.getTableView().getActiveElementKind();
			}
			if (getSchedule() == null) return;
			// Nothing opens when countCategories(true) is 0, which includes a failed read of the
			// selection.
			if (countCategories(true) > 0) {
				ElementQuickEntry wnd = (ElementQuickEntry)getWindow(52);
				if(null==wnd) {
					wnd = new ElementQuickEntry(searchString, targetSelection);
					openWindow(wnd, 52, false);
				} else {
					// An open manager is reloaded in place rather than opened a second time under
					// 52.
					wnd.loadCategories(searchString, targetSelection);
				}
				// Runs for both a new and a reused window.
				wnd.clearEntry();
			}
		} catch (FormatException2 ex) {
		}
	}

	/**
	 * Open the element linking manager
	 ********************************************************************************/
	private final void showElementLinks() {
		openElementLinks();
	}


	/**
	 * Open the element linking manager
	 ********************************************************************************/
	private final void openElementLinks() {
		  String searchString;
		  if (getSchedule() == null) return;
		  searchString = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
		  Element2 targetSelection = null;
		  BreakdownSheetWindow workPanel = (BreakdownSheetWindow)getWindow(51);
		  if(null != workPanel) {
			  targetSelection = workPanel.getTableView().getActiveElement();
			  if(null != targetSelection) searchString = targetSelection.getCategoryName();
			  else searchString = workPanel.getTableView().getActiveElementKind();
		  }
		if (getSchedule() == null) return;
		// make sure the schedule has at least one category so an item can be shown
		if (countCategories(true) > 0) {
			ElementLinkingFrame wnd = (ElementLinkingFrame)getWindow(54);
			// An open linking manager is left as it is and is not reloaded with the new selection.
			if(null==wnd) {
				wnd = new ElementLinkingFrame(searchString, targetSelection);
				openWindow(wnd, 54, false);
				log.info("Element linking manager window opened");
			}
		}
	}

	/**
	 * opens the red flag entry window
	 */
	private final void showRedFlagEntry() {
		openRedFlagEntry();
	}


	/**
	 * opens the red flag entry window
	 */
	private final void openRedFlagEntry() {
		 String searchString;
		 if (getSchedule() == null) return;
		 searchString = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
		 String targetSelection = null;
		 Object elementLabel = null;
		 Date today = null;
		 BreakdownSheetWindow workPanel = (BreakdownSheetWindow)getWindow(51);
		 if(null != workPanel) {
			 elementLabel = workPanel.getTableView().getActiveElement();
			 if(null != elementLabel) searchString = ((Element2)elementLabel).getCategoryName();
			 else searchString = workPanel.getTableView().getActiveElementKind();
			 // today stays null when the work panel is closed.
			 today = workPanel.getTableView().getCurrentStrip().getDate();
		 }
		 // The target is the label's name, while the search uses its category name.
		 if(elementLabel != null) targetSelection = ((Element2)elementLabel).getName();

		if (getSchedule() == null) return;
		// make sure the schedule has at least one category so an item can be shown
		if (countCategories(true) > 0) {
			RedFlagEntryDialog wnd = (RedFlagEntryDialog)getWindow(55);
			if(null == wnd) { //not open, open it
				wnd = new RedFlagEntryDialog(searchString, targetSelection);
				openWindow(wnd, 55, false);
			}
			// Runs for both a new and a reused window, so an open red flag window follows the
			// current selection.
			wnd.loadDefault(targetSelection, searchString);
			wnd.showFlagsForDate(targetSelection, searchString, today);
		}
	}

	/**
	 * opens an empty red flag entry window
	 */
	private final void openEmptyRedFlagEntry() {
		// Opened under 119, not 55, so this empty window can stand beside the red flag window that
		// the other commands fill.
		RedFlagEntryDialog wnd = (RedFlagEntryDialog)getWindow(119);
		if(null == wnd) { //not open, open it
			wnd = new RedFlagEntryDialog("", "");
			openWindow(wnd, 119, false);
		}
	}

	/**
	 * show the flags of the selected strip
	 */
	private final void showSelectedStripFlags() {
		openSelectedStripFlags();
	}


	private final void openSelectedStripFlags() {
        AbstractSelectionModel view = SchedulerApp.getWindowManager().findScheduleFrame();
		// notice - no local selection.  Do nothing.
		if (null == view) return;

        StripView3 node = view.getSelected();
        // With no selected node in the schedule frame there is nothing to show.
        if (node == null) return;
		Strip od = node.getStrip();
		// Shares window 55 with openRedFlagEntry and openSelectedElementFlags; whichever runs last
		// decides what it shows.
		RedFlagEntryDialog wnd = (RedFlagEntryDialog)getWindow(55);
		if(null == wnd) { //not open, open it
			wnd = new RedFlagEntryDialog("", "");
			openWindow(wnd, 55, false);
			wnd.showFlagsForPeriod(od);
		} else {
			wnd.showFlagsForPeriod(od);
		}
	}



	/**
	 * show the flags of the row selected in the element manager
	 */
	private final void showSelectedElementFlags() {
		openSelectedElementFlags();
	}


	/**
	 * show the flags of the row selected in the element manager
	 */
	private final void openSelectedElementFlags() {
		  if (getSchedule() == null) return;
		  String searchString = SchedulerApp.getDocument().getCategories().getFirstCategoryName();
		  String targetSelection = null;
		  Date selectedDate = null;
		  Object selectedStrip = null;
		  ManagerFrame scheduleIdManager = (ManagerFrame)getWindow(53);
		 if(null != scheduleIdManager) {
			 int selectedRow = scheduleIdManager.getContent().getTable().getSelectedRow();
			 EntryRegistry SysLinkList = SchedulerApp.getDocument().getRedFlagEntries();
			 // getSelectedRow gives -1 with no row selected. The session directory then stays the
			 // search string and the target stays null.
			 if(selectedRow != -1) {
				searchString = EPacy.getSelectedCategory().getName();
				// Column 3 of the manager table holds the value used as the target.
				targetSelection = (String)scheduleIdManager.getContent().getTable().getModel().getValueAt(selectedRow, 3);

				ArrayList list = SysLinkList.findEntries(targetSelection, searchString);
				// When entries match, the first one's two addresses replace search and target; any
				// further matches are ignored.
				if (list.size() > 0) {
				    ReportSettings srlo = ((ReportSettings)list.get(0));
				    searchString = srlo.getAddress1();
				    targetSelection = srlo.getAddress2();

				}
			 }
		  }

		RedFlagEntryDialog wnd = (RedFlagEntryDialog)getWindow(55);
		if(null == wnd) { //not open, open it
			wnd = new RedFlagEntryDialog(searchString, targetSelection);
			openWindow(wnd, 55, false);
		}
		wnd.loadDefault(targetSelection, searchString);
		wnd.showFlagsForDate(targetSelection, searchString, selectedDate);
	}



	/**
	 * Count the categories, the default ones too when includeDefaults is set
	 */
	public int countCategories(boolean includeDefaults) {
		try {
			ArrayList items = SchedulerApp.getDocument().getCategories().getSortedCategories(includeDefaults);
			// A null list counts as 0, and so does a FormatException2.
			if (null != items) return items.size();
			return 0;
		} catch (FormatException2 ex) {
			return 0;
		}
	}


	/**
	 * displays the element manager with its default size
	 */
	private final void openElementManager() {
		
    	// Opened at 30,30 with this default size; Mac uses a slightly larger default.
    	int elementMmanagerWindowDefaultWidth = 874;  
	    int elementMmanagerWindowDefaultHeight = 527;
	    if (PlatformUtils.isMac()) {
	    	elementMmanagerWindowDefaultWidth = 987; 
	    	elementMmanagerWindowDefaultHeight = 537; 
	    }
	    WindowProperties settings = new WindowProperties(30, 30,  // mdiClientScreenPoint 
				elementMmanagerWindowDefaultWidth, elementMmanagerWindowDefaultHeight);

		// -- open the new frame.
		openWindow(new ManagerFrame(ManagerFrame.BREAKDOWN_ELEMENTS, elementManagerWindowKey, settings),
				53, true);
		log.debug("Opening element manager window");
	}


	/**
	 * Open the strip board window
	 ********************************************************************************/
	private final void openStripBoards() {
		if (SchedulerApp.isDocumentOpen()) {
			log.debug("Opening strip boards");
		}
		// Opens under 91 even with no document open; the check only controls the log line.
		openWindow(new StripboardWindow(), 91, true);
	}
	
	/**
	 * Open the boneyard window
	 ********************************************************************************/
	private final void openBoneyard() {
		if (SchedulerApp.isDocumentOpen()) {
			log.debug("Opening boneyard");
		}
		openWindow(new BoneyardWindow(), 115, true);
	}
	
	/**
	 * Open the schedule calendar window
	 ********************************************************************************/
	private final void openScheduleCalendar() {
		if (SchedulerApp.isDocumentOpen()) {
			log.debug("Opening Schedule calendar");
		}
		openWindow(new CalendarEditor(), 116, true);
	}

	/**
	 * Open the schedule planner window
	 ********************************************************************************/
	private final void openSchedulePlanner() {
		// Unlike the windows above, the planner opens only when a document is open.
		if (SchedulerApp.isDocumentOpen()) openWindow(new ConflictInspector(), 117, true);
	}

	
	/**
	 * Open the calendar manager
	 ********************************************************************************/
	private final void openCalendarManager() {
    	int calendarManagerWindowDefaultWidth = 567;
	    int calendarManagerWindowDefaultHeight = 186;
	    if (PlatformUtils.isMac()) {
	    	calendarManagerWindowDefaultWidth = 640; 
	    	calendarManagerWindowDefaultHeight = 190; 
	    }
		WindowProperties settings = new WindowProperties(30, 30,  // mdiClientScreenPoint 
				calendarManagerWindowDefaultWidth, calendarManagerWindowDefaultHeight);
		ManagerFrame framePtr = new ManagerFrame(ManagerFrame.SCHEDULE_CALENDARS, calendarManagerWindowKey, settings);
		log.debug("Opening calendar manager");
		openWindow(framePtr, 92, true); // open the new frame
	}


	/**
	 * Open the stripboard manager
	 ********************************************************************************/
	private final void openStripboardManager() {
    	int stripboardManagerWindowDefaultWidth = 492;
	    int stripboardManagerWindowDefaultHeight = 167;
	    if (PlatformUtils.isMac()) {
	    	stripboardManagerWindowDefaultWidth = 556; 
	    	stripboardManagerWindowDefaultHeight = 170; 
	    }
		WindowProperties settings = new WindowProperties(30, 30,  // mdiClientScreenPoint 
				stripboardManagerWindowDefaultWidth, stripboardManagerWindowDefaultHeight);

		// -- open the new frame.
		ManagerFrame framePtr = new ManagerFrame(ManagerFrame.SCHEDULE_BOARDS, stripboardManagerWindowKey, settings);
		log.debug("Opening stripboard manager");
		openWindow(framePtr, 93, true); // open the new frame
	}


	/**
	 * Open the Red Flag manager
	 ********************************************************************************/
	private final void openRedFlagManager() {
    	int redFlagManagerWindowDefaultWidth = 192;
	    int redFlagManagerWindowDefaultHeight = 487;
	    if (PlatformUtils.isMac()) {
	    	redFlagManagerWindowDefaultWidth = 217; 
	    	redFlagManagerWindowDefaultHeight = 497; 
	    }
		WindowProperties settings = new WindowProperties(30, 30,  // mdiClientScreenPoint 
				redFlagManagerWindowDefaultWidth, redFlagManagerWindowDefaultHeight);

		// -- open the new frame.
		ManagerFrame framePtr = new ManagerFrame(ManagerFrame.RED_FLAG, redFlagManagerWindowKey, settings);
		log.debug("Opening red flag manager");
		openWindow(framePtr, 94, true); // open the new frame
	}


	/**
	 * handles requests to open the image manager window.
	 */
	private final void openImageManager() {
		try {
			log.debug("Opening image manager");
			openWindow(new ImageAttachmentPanel(getSchedule()), 95, false);
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Open the user defined report layout manager
	 ********************************************************************************/
	private final void openReportLayoutManager() {
    	 int reportLayoutManagerWindowDefaultWidth = 191;
 	    int reportLayoutManagerWindowDefaultHeight = 268;
 	    if (PlatformUtils.isMac()) {
 	    	reportLayoutManagerWindowDefaultWidth = 216; 
 	    	reportLayoutManagerWindowDefaultHeight = 273; 
 	    }
		WindowProperties settings = new WindowProperties(30, 30,  // mdiClientScreenPoint 
				reportLayoutManagerWindowDefaultWidth, reportLayoutManagerWindowDefaultHeight);

		// -- open the new frame.
		ManagerFrame framePtr = new ManagerFrame(ManagerFrame.DESIGN_REPORTS, reportLayoutManagerWindowKey, settings);
		log.info("Report layout window opened");
		openWindow(framePtr, 71, true); // open the new frame
	}


	/**
	 * Open the user defined strip layout manager
	 ********************************************************************************/
	private final void openStripLayoutManager() {
    	int stripLayoutManagerWindowDefaultWidth = 437;
	    int stripLayoutManagerWindowDefaultHeight = 194;
	    if (PlatformUtils.isMac()) {
	    	stripLayoutManagerWindowDefaultWidth = 493; 
	    	stripLayoutManagerWindowDefaultHeight = 198; 
	    }
		WindowProperties  settings = new WindowProperties(30, 30,  // mdiClientScreenPoint 
				stripLayoutManagerWindowDefaultWidth, stripLayoutManagerWindowDefaultHeight);

		// -- open the new frame.
		ManagerFrame framePtr = new ManagerFrame(ManagerFrame.DESIGN_STRIPS, stripLayoutManagerWindowKey, settings);
		log.info("Strip layout window opened");
		openWindow(framePtr, 72, true); // open the new frame
	}


	/**
	 * Open the category manager
	 ********************************************************************************/
	private final void openCategoryManager() {
    	int categoryManagerWindowDefaultWidth = 192;
	    int categoryManagerWindowDefaultHeight = 487;
	    if (PlatformUtils.isMac()) {
	    	categoryManagerWindowDefaultWidth = 217; 
	    	categoryManagerWindowDefaultHeight = 497; 
	    }
		WindowProperties settings = new WindowProperties(30, 30,  // mdiClientScreenPoint 
				categoryManagerWindowDefaultWidth, categoryManagerWindowDefaultHeight);

		// -- open the new frame.
		ManagerFrame framePtr = new ManagerFrame(ManagerFrame.DESIGN_CATEGORIES, categoryManagerWindowKey, settings);
		log.info("Category manager window opened");
		openWindow(framePtr, 73, true); // open the new frame
	}


	/**
	 * Open the color strip level settings editor
	 ********************************************************************************/
	private final void openStripColorWindow() {
		try {
			ColorSettingsDialog csf = new ColorSettingsDialog();
			// Centered before setVisible, so the dialog first appears in place.
			csf.centerOnOwner();
			log.info("Strip color window opened");
			csf.setVisible(true);
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * DOOD preferences
	 ********************************************************************************/
	private final void openDoodPreferences() {
		try {
			DoodPreferencePanel prefsPanel = new DoodPreferencePanel(Messages.translate("MENU_SCHEDULE_DOOD"));
			log.debug("Opening DOOD prefrences");
			openWindow(prefsPanel, 75, false);
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Production information
	 ********************************************************************************/
	private final void openProductionInfo() {
		try {
			ProductionInfoWindow pPInfoFrame = new ProductionInfoWindow();
			pPInfoFrame.applyVisible(true);
			log.info("Opening design production information");
			openWindow(pPInfoFrame, 76, false);
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Calendar strip format manager
	 ********************************************************************************/
	private final void openCalendarStrips() {
		try {
			log.info("Calendar strips opened");
			openWindow(new CalendarFormatManager(), 118, true);
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * closes the active window
	 */
	private final void closeActiveWindow() {
		FrameProxy pof = getActiveWindow();
		if (pof == null) return;
		try {
			// A veto leaves the window as it was.
			pof.setClosed(true);
		} catch (PropertyVetoException pvx) { }
	}


	/**
	 * close all open windows
	 */
	public void closeAllWindows() {
		try {
			SchedulerApp.getDesktop().initialize();
			log.info("All open windows closed");
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * close all open windows without logging
	 */
	public void closeAllWindowsQuietly() {
		try {
			SchedulerApp.getDesktop().initialize();
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * cascade all windows down and to the right.
	 */
	public void cascadeWindows() {
		try {
			VisibleWindowList vWnds = new VisibleWindowList();
			int xOffset = 30;
			int yOffset = 30;
			int deltaX = xOffset;
			int deltaY = yOffset; // Offset slides windows down and right.
			Rectangle rc = SchedulerApp.getDesktop().getClientBounds();
			// Each further window sits 30 pixels right of and below the previous one, so every
			// window gives up 30 per extra window. Four windows in a 1000 wide area are 910 wide,
			// and the last one placed ends at the right edge.
			int newWidth = rc.width - (deltaX * (VisibleWindowList.sizeOf(vWnds) - 1));
			// Height also gives up the minimized offset, which is 32 off Mac when any visible
			// window is iconified, otherwise 0.
			int newHeight = rc.height - VisibleWindowList.minimizedOffsetOf(vWnds) - (deltaY * (VisibleWindowList.sizeOf(vWnds) - 1));
			int tempXOffset = rc.x; // Reset offset
			int tempYOffset = rc.y;

			// -- loop through each visible window.
			for (int i = VisibleWindowList.sizeOf(vWnds); --i >= 0;) {
				// Walks from the last list entry down, so the last window sits at the top-left
				// corner and the first at the largest offset.
				placeWindow(VisibleWindowList.windowAtIndex(vWnds, i), tempXOffset,  tempYOffset, newWidth, newHeight);
				tempXOffset += deltaX;
				tempYOffset += deltaY;
			}
			log.debug("Windows cascaded");
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * tile all windows vertically.
	 */
	public void tileVertically() {
		FrameProxy[] wndList = SchedulerApp.getPanels();
		Arrays.sort(wndList, WindowMenu.getComparator());

		// -- get the number of visible windows
		int numVisibleWindows = 0;
		for (int i = 0; i < wndList.length; ++i) {
			if (!wndList[i].isIcon()) ++numVisibleWindows;
		}
		// Returns before the grid math because sqrt(0) gives 0 rows, and dividing by 0 rows would
		// throw ArithmeticException.
		if (numVisibleWindows == 0) return;

		// -- determine how many rows and columns to show
		int rows = (int)Math.sqrt(numVisibleWindows);
		int cols = numVisibleWindows / rows;
		int lastRow = numVisibleWindows % rows;

		// -- Get the size of the main window.
		Rectangle rc = SchedulerApp.getDesktop().getClientBounds();
		// -- Determine the size of each item.
		int newWidth = rc.width / cols;
		int newHeight = rc.height / rows;
		int tempX = 0;
		int tempY = 0;

		// -- loop through each window.
		for (int i = 0; i < wndList.length; ++i) {
			// -- verify that the window is visible
			if (!wndList[i].isIcon()) {
				try {
					// If restoring is vetoed, tempY does not advance, so the next visible window
					// takes this slot.
					wndList[i].setMaximized(false); // restore window
					placeWindow(wndList[i],
						rc.x + (tempX * newWidth), rc.y + (tempY * newHeight),
						newWidth, newHeight);
					// -- advance to next row
					tempY++;
					// -- if we're at the last row, advance to next column
					if (tempY == rows) {
						tempY = 0;
						tempX++;
						// -- the remaining columns take one more row each for the leftover windows
						if (tempX == (cols - lastRow)) {
							// Reached once, when tempX hits cols - lastRow, so the last lastRow
							// columns each hold one extra window at a smaller height. For 5
							// windows in a 1000x600 area, column 0 holds two windows 300 high and
							// column 1 holds three windows 200 high, all 500 wide. When lastRow is
							// 0 it is reached only after the last window.
							rows++;
							newHeight = rc.height / rows;
						}
					}
					log.debug("Tiling windows vertically");
				} catch (PropertyVetoException pvx) {
					Tracer.trace(pvx.getLocalizedMessage());
				}
			}
		}
	}


	/**
	 * tile all windows horizontally.
	 */
	public void tileHorizontally() {
		FrameProxy[] wndList = SchedulerApp.getPanels();
		Arrays.sort(wndList, WindowMenu.getComparator());

		// -- get the number of visible windows
		int numVisibleWindows = 0;
		for (int i = 0; i < wndList.length; ++i) {
			if (!wndList[i].isIcon()) ++numVisibleWindows;
		}
		// Returns before the grid math because 0 rows would make the division by rows throw
		// ArithmeticException.
		if (numVisibleWindows == 0) return;

		// -- determine how many rows and columns to show
		int rows = (int)Math.sqrt(numVisibleWindows);
		int cols = numVisibleWindows / rows;
		int lastRow = numVisibleWindows % rows;  // Leftover of calculation going down one more

		// -- Get the size of the main window.
		Rectangle rc = SchedulerApp.getDesktop().getClientBounds();

		// -- Determine the size of each item.
		int newWidth = rc.width / cols;
		int newHeight = rc.height / rows;
		int tempX = 0;
		int tempY = 0;

		// -- loop through each window.
		for (int i = 0; i < wndList.length; ++i) {
			// -- verify that the window is visible
			if (!wndList[i].isIcon()) {
				try {
					// If restoring is vetoed, tempY does not advance, so the next visible window
					// takes this slot.
					wndList[i].setMaximized(false);
					placeWindow(wndList[i],
						rc.x + (tempX * newWidth), rc.y + (tempY * newHeight),
						newWidth, newHeight);
					// -- advance to next row
					tempY++;
					// -- if we're at the last row, advance to next column
					if (tempY == rows) {
						tempY = 0;
						tempX++;
						// -- the remaining columns take one more row each for the leftover windows
						if (tempX == (cols - lastRow)) {
							// Reached once, when tempX hits cols - lastRow; the remaining columns
							// each hold one more window. With 7 windows, columns 0 and 1 hold two
							// each and column 2 holds three.
							rows++;
							newHeight = rc.height / rows;
						}
					}
					log.debug("Tiling windows horizontly");
				} catch (PropertyVetoException pvx) {
					Tracer.trace(pvx.getLocalizedMessage());
				}
			}
		}
	}


	private final void placeWindow(FrameProxy pof, int x, int y, int width, int height) {
		// Lifecycle windows save their window settings only after their new bounds are set.
		pof.setBoundsRespectingResizable(x, y, width, height);
		if (pof instanceof Lifecycle) ((Lifecycle)pof).saveWindowSettings();
	}


	private final void switchWindow() {
		// -- get list of frames
		FrameProxy[] wndList = SchedulerApp.getPanels();

		// -- find selected frame
		for (int i = 0; i < wndList.length; ++i) {
			// -- if the frame has the focus
			if (wndList[i].isSelected3()) {
				try {
					// -- select the next window that is not minimized, wrapping around at the end
					int j;
					// Starts after the focused window and wraps with modulo. It stops back at i
					// when every other window is iconified. With 3 windows and i = 2, it tries 0,
					// then 1.
					for (j = (i + 1) % wndList.length; j != i && wndList[j].isIcon(); j = (j + 1) % wndList.length) {}

					// j equals i when no other window can take focus, including when only one
					// window exists; focus then stays where it is.
					if (j != i) {
						wndList[j].setSelected(true);
						wndList[j].bringToFront();
					} 
					// Stops after the first focused window is handled. A veto skips this break, so
					// the search goes on through the rest of the list.
					break;
				} catch (PropertyVetoException pvx) {
					Tracer.trace(pvx.getLocalizedMessage());
				}
			}
		}
	}




	private final void switchWindowCommand() {
		try {
			Tracer.trace("WINDOW_SWITCH_1");
			log.debug("Switching window");
			switchWindow();
		} catch (FormatException2 ex) {
		}
	}


	private final void showHelp() {
		try {
			HelpManager wnd = HelpManager.getInstance();
			SchedulerApp app = SchedulerApp.getInstance();
			log.debug("Showing help");
			wnd.displayHelp(app);
		} catch (FormatException2 ex) {
		}
	}


	/**
	 * Shows the about dialog centered on its owner.
	 ********************************************************************************/
	public void showAbout() {
		try {
			AboutDialog wnd = AboutDialog.getInstance();
			wnd.centerOnOwner();
			log.info("About Dialog opened");
			wnd.setVisible(true);
		} catch (FormatException2 ex) {
		}
	}




	/**
	 * Opens the time chart if it is not open yet.
	 */
	private final void openTimeChart() {
		TimeChartWindow wnd = (TimeChartWindow) getWindow(113);
		if (wnd == null) {
			wnd = new TimeChartWindow();
			openWindow(wnd, 113, false);
			log.info("Time chart opened");
		}
	}

	private final void openSupport() {
		try {
			UrlOpener.openUrl(Messages.translate("EPS_CUSTOMER_SUPPORT_URI"));
		} catch (FormatException2 ex) {
		}

   }

	private final void openHowToVideos() {
		try {
			log.info("About to open How-To Videos... link");
			UrlOpener.openUrl(Messages.translate("HOW_TO_VIDEOS_URI"));
			log.info("Opened How-To Videos...");
		} catch (FormatException2 ex) {
		}
	}

	/**
	 * brings the requested window to the front, opening it if necessary
	 */
	public void ensureWindow(int cmdCode) {
		// An open window is only brought to front and refreshed. The command runs only when
		// activateWindow finds no window.
		if (null == activateWindow(cmdCode)) dispatchCommand(cmdCode);
	}
	
	/**
	 * this window returns the requested window, opening it if necessary
	 */
	private final FrameProxy getOrOpenWindow(int cmdCode) {
		FrameProxy active = activateWindow(cmdCode);
		if (null == active) {
			dispatchCommand(cmdCode);
			// The second lookup picks up the frame the command registered. It stays null if the
			// command opened nothing, as when countCategories is 0.
			active = activateWindow(cmdCode);
		}
		return active;
	}

	/**
	 * this window brings the requested window to the front
	 */
	private final FrameProxy activateWindow(int cmdCode) {
		AppWindowManager manager = SchedulerApp.getWindowManager();
		boolean isSysFocus = false;
		boolean isItemFocus = false;
		// -- 56 and 57 are variants of the red flag entry window (55)
		if (cmdCode == 56) {
			isSysFocus = true;
			cmdCode = 55;
		}
		if (cmdCode == 57) {
			isItemFocus = true;
			cmdCode = 55;
		}
		// The lookup uses the mapped code, so 56 and 57 find the window opened under 55; the flags
		// keep which refresh to run below.
		if (manager.hasFrame(cmdCode)) {
			FrameProxy pof = getWindow(cmdCode);
			// Returning null makes ensureWindow and getOrOpenWindow run the open command.
			if (pof == null) {
				return null;
			}
			manager.moveFrameToFront2(pof);
			
			// -- correct scrolled contents
			if (cmdCode == 25 || cmdCode == 52) {
				// A window that is already open is brought to front and then reloaded through the
				// same show methods the command codes use; these find the window open and reuse
				// it.
				refreshItemDetails();
			} else if (cmdCode == 54) {
				showElementLinks();
			} else if (isSysFocus) {
                showSelectedStripFlags();
			} else if (isItemFocus) {
				showSelectedElementFlags();
			} else if (cmdCode == 55) {
			    showRedFlagEntry();
			}
			return pof;
		}
		return null;

	}


	/////////////////////////////////////////////////////////////////////////////
	// Catch All
	/////////////////////////////////////////////////////////////////////////////	


	/**
	 * dispatch the appropriate command when a command is selected.
	 */
	private final void dispatchCommand(int cmdCode) {

		ScheduleFileHelper documentManager = SchedulerApp.getDocumentManager();

		// -- codes from 200 on open a recent schedule
		if (cmdCode >= 200) {
			// Codes from 200 map to recent-list positions counted from 0, so 203 opens entry 3.
			// The switch below then reaches default for these codes.
			documentManager.openRecentSchedule(cmdCode - 200);
			documentManager.initializeUi();
		}

		switch(cmdCode) {
			case 11:
				documentManager.openScheduleFromDialog(true);
				break;

			case 12:
				documentManager.openScheduleFromDialog(false);
				break;

			case 13:
				if (documentManager.closeSchedule(false, true, true, true) != JOptionPane.CANCEL_OPTION) {
					documentManager.initializeUi();
				}
				break;

			case 14:
				// Autosave stays paused for the whole save, and the finally resumes it even when
				// saving throws.
				SchedulerApp.pauseAutoSave();
				try {
					ScheduleFileHelper.checkPendingChanges();
					documentManager.saveUntilDone();
					documentManager.initializeUi();
			    } finally { SchedulerApp.resumeAutoSave(); }
				break;

			case 15:
				SchedulerApp.pauseAutoSave();
				ScheduleFileHelper.checkPendingChanges();
				// Starts as a non-null value other than cancelAnswer so the loop runs at least
				// once. It repeats until saveScheduleAs returns null or cancelAnswer.
				String result = " ";

				try {
				    while (result != null && !result.equals(cancelAnswer)) {
				        result = documentManager.saveScheduleAs(false, true);
				        documentManager.initializeUi();
				    }
				} finally { SchedulerApp.resumeAutoSave(); }
				break;

			case 16:  importData();		break;
			case 17:  saveBeforeExport();		break;
			case 18:  printDocument();		break;
			case 19:  pageSetup();	break;
			case 20:  requestExit();				break;
			case 21:  openRecentSchedules();		break;

			case 22:
				SchedulerApp.pauseAutoSave();
				// Same loop as case 15 with true as first argument and no initializeUi after each
				// attempt.
				String result1 = " ";

				try {
				    while (result1 != null && !result1.equals(cancelAnswer)) {
				        result1 = documentManager.saveScheduleAs(true, true);
				    }
				} finally { SchedulerApp.resumeAutoSave(); }
				break;

			case 23:
				documentManager.revertSchedule();
				documentManager.initializeUi();
				break;

			case 24:  closeActiveWindow();		break;
			case 25:  showItemDetails();		break;

			case 31:  undoLastAction();		break;
			case 32:  cutItem();		break;
			case 34:  pasteItem();		break;
			case 35:  deleteItem();		break;
			case 36:  selectAllItems();		break;
			case 37:  openFindWindow();		break;
			case 38:  startFind();		break;
			case 39:  findInSheet();		break;
			case 40:  findInScene();		break;
			case 41:  findNext();		break;
			case 42:  findPrevious();		break;
			case 43:  openPreferences();		break;
			case 44:  findAdvance();		break;
			case 45:  findAndReplace();		break;

			case 51:  openBreakdownSheet();		break;
			case 52:  refreshItemDetails();		break;
			case 53:  openElementManager();		break;
			case 54:  showElementLinks();		break;
			case 55:  showRedFlagEntry();		break;
			case 56:  showSelectedStripFlags();		break;
			case 57:  showSelectedElementFlags();		break;

			case 71:  openReportLayoutManager();		break;
			case 72:  openStripLayoutManager();		break;
			case 73:  openCategoryManager();		break;
			case 74:  openStripColorWindow();		break;
			case 75:  openDoodPreferences();		break;
			case 76:  openProductionInfo();		break;

			case 81:  tileHorizontally();		break;
			case 82:  tileVertically();		break;
			case 83:  cascadeWindows();		break;
			case 84:  switchWindowCommand();		break;

			case 91:  openStripBoards();		break;
			case 92:  openCalendarManager();		break;
			case 93:  openStripboardManager();		break;
			case 94:  openRedFlagManager();		break;
			case 95:  openImageManager();		break;
			case 96:  showHelp();		break;
			case 97:  showAbout();		break;
			case 98:  closeAllWindows();		break;

			case 112: openSupport();		break;
			case 113: openTimeChart();		break;
			case 114: openHowToVideos();		break;
			case 115: openBoneyard();		break;
			case 116: openScheduleCalendar();		break;
			case 117: openSchedulePlanner();		break;
			case 118: openCalendarStrips();		break;
			case 119: openEmptyRedFlagEntry();		break;

			default:
				break;
		}
	}


	/////////////////////////////////////////////////////////////////////////////
	// Visible windows used for cascading
	/////////////////////////////////////////////////////////////////////////////

	private static class VisibleWindowList {
		private java.util.ArrayList windows = new java.util.ArrayList();
		private int minimizedOffset;

		private VisibleWindowList() {
			// isMac holds the height kept free for iconified windows: 0 on Mac, 32 elsewhere.
			int isMac = ((PlatformUtils.isMac()) ? 0 : 32);

			// -- get a list of all windows
			minimizedOffset = 0;
			FrameProxy[] frameList = SchedulerApp.getPanels();
			for (int i = 0; i < frameList.length; ++i) {
				FrameProxy pof = frameList[i];
				// -- if the window is both visible and not iconified
				if (pof.isVisible()) {
					// Only visible, non-iconified windows are cascaded; a visible iconified window
					// only sets minimizedOffset.
					if (!pof.isIcon()) 	{	windows.add(pof); }
					else { // -- determine the offset for minimized windows
						minimizedOffset = isMac;
					}
				}
			}

		}


		private final int size() {
			// A FormatException2 counts as 0 windows, which leaves the cascade loop empty.
			try { return windows.size(); }
			catch (FormatException2 fmx) {}
			return 0;
		}


		private final FrameProxy windowAt(int i) {
			try { return (FrameProxy)windows.get(i); }
			catch (FormatException2 fmx) {}
			return null;
		}


		private final int getMinimizedOffset() { return minimizedOffset; }


		public static int sizeOf(VisibleWindowList wnds) {
			return wnds.size(); 
		}


		public static int minimizedOffsetOf(VisibleWindowList wnds) { 
			return wnds.getMinimizedOffset(); 
		}


		public static FrameProxy windowAtIndex(VisibleWindowList wnds, int idx) { 
			try { return wnds.windowAt(idx); }
			catch (FormatException2 fx) { return null; } 
		}
	}

}
