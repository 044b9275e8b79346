/*
 * Enables or disables the application's command groups and toolbar buttons to match the current
 * state: whether a document is open, the licence, the search position and the category count. It
 * also tells open panels, looked up by number through SchedulerApp.getPanel, to refresh, reset or
 * rebuild. runAllUpdates calls applyAllStates, which runs applyTimedStates and applyMainStates
 * inside it, and then calls applyOptionalStates for the top toolbar. Many entry points catch
 * TaskRunException and return quietly, so a failure skips the remaining steps of that call. The
 * class holds no state of its own and reads everything it needs from SchedulerApp.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

/*
 * Updates the enabled states of the commands and refreshes the application panels.
 */
public final class ScheduleTasks 
{

	/**
	 * The final class with a private constructor leaves only the static methods usable.
	 */
	private ScheduleTasks()
	{
		// Don't let anyone instaniate this class.
	}

	/**
	 * change main button states based on whether there is a document open or not
	 *
	 */
	private static void applyTimedStates()
	{		
		// With no document open, isLicensed is never consulted and the groups are disabled.
		boolean enable = SchedulerApp.isDocumentOpen();

		if(enable)
		{
			enable = SchedulerApp.isLicensed();
		}
		
		// These five groups need both an open document and a licence; applyPendingStates applies
		// the same rule to toolbar buttons 14 and 18.
		CommandMenuItem.getGroupById(14).setEnabled(enable);
		CommandMenuItem.getGroupById(15).setEnabled(enable);
		CommandMenuItem.getGroupById(22).setEnabled(enable);
		CommandMenuItem.getGroupById(18).setEnabled(enable);
		CommandMenuItem.getGroupById(17).setEnabled(enable);
		
	}
	
	/**
	 * change all button states based on whether there is a document open or not
	 */
	private static void applyAllStates()
	{
		// The timed groups are set first; none of the ids set later in this method or in
		// applyMainStates overlap them, so their licence-aware value stands.
		applyTimedStates();

		boolean enable = SchedulerApp.isDocumentOpen();
		
		CommandMenuItem.getGroupById(13).setEnabled(enable);
		// Group 23 additionally requires that SchedulerApp.scheduleFileExists reports true.
		CommandMenuItem.getGroupById(23).setEnabled(enable && SchedulerApp.scheduleFileExists());
		CommandMenuItem.getGroupById(16).setEnabled(enable);
		SchedulerApp.getRecentSchedules().fireStateChanged();
			
		applyMainStates();

		// On a Mac group 43 is not touched here and keeps whatever state it had.
		if(!PlatformUtils.isMac())
		{
			CommandMenuItem.getGroupById(43).setEnabled(true);
		}
		CommandMenuItem.getGroupById(51).setEnabled(enable);

		// These four groups also need countCategories(true) above zero; the count is requested
		// once per group.
		CommandMenuItem.getGroupById(52).setEnabled(enable && SchedulerApp.countCategories(true) > 0);
		CommandMenuItem.getGroupById(54).setEnabled(enable && SchedulerApp.countCategories(true) > 0);
		CommandMenuItem.getGroupById(55).setEnabled(enable && SchedulerApp.countCategories(true) > 0);
		CommandMenuItem.getGroupById(53).setEnabled(enable && SchedulerApp.countCategories(true) > 0);

		CommandMenuItem.getGroupById(91).setEnabled(enable);
		CommandMenuItem.getGroupById(116).setEnabled(enable);
		CommandMenuItem.getGroupById(115).setEnabled(enable);
		
		CommandMenuItem.getGroupById(92).setEnabled(enable);
		CommandMenuItem.getGroupById(94).setEnabled(enable);
		CommandMenuItem.getGroupById(95).setEnabled(enable);
		CommandMenuItem.getGroupById(93).setEnabled(enable);
		
		CommandMenuItem.getGroupById(71).setEnabled(enable);
		CommandMenuItem.getGroupById(72).setEnabled(enable);
		CommandMenuItem.getGroupById(73).setEnabled(enable);
		CommandMenuItem.getGroupById(74).setEnabled(enable);
		CommandMenuItem.getGroupById(75).setEnabled(enable);
		CommandMenuItem.getGroupById(76).setEnabled(enable);
		
		CommandMenuItem.getGroupById(118).setEnabled(enable);
	   	// Group 96 is enabled whether or not a document is open.
	   	CommandMenuItem.getGroupById(96).setEnabled(true);
	}
	
	/**
	 * Public so it can run on its own as well as from applyAllStates; the find-previous and
	 * find-next groups also need canFindPrevious or canFindNext.
	 */
	public static void applyMainStates()
	{
		CommandMenuItem.getGroupById(42).setEnabled(SchedulerApp.isDocumentOpen() && SchedulerApp.canFindPrevious());
		CommandMenuItem.getGroupById(41).setEnabled(SchedulerApp.isDocumentOpen() && SchedulerApp.canFindNext());

		CommandMenuItem.getGroupById(38).setEnabled(SchedulerApp.isDocumentOpen());
		CommandMenuItem.getGroupById(39).setEnabled(SchedulerApp.isDocumentOpen());
		CommandMenuItem.getGroupById(40).setEnabled(SchedulerApp.isDocumentOpen());
		
		CommandMenuItem.getGroupById(44).setEnabled(SchedulerApp.isDocumentOpen());
		CommandMenuItem.getGroupById(45).setEnabled(SchedulerApp.isDocumentOpen());
	}

	private static void applyPendingStates(SchedulerToolBar bar)
	{
		boolean enable = SchedulerApp.isDocumentOpen();		
		if (enable)
		{
			enable = SchedulerApp.isLicensed();
		}
	
		bar.setButtonEnabled(14, enable);
		bar.setButtonEnabled(18, enable);
	}

	private static void applyOptionalStates()
	{
		try
		{
			// The whole toolbar pass is skipped on a Mac, so no toolbar buttons change there.
			if(!PlatformUtils.isMac())
			{
				boolean enable = SchedulerApp.isDocumentOpen();
				SchedulerToolBar bar = SchedulerApp.getTopPanel();
				// Button 12 is enabled regardless of document state.
				bar.setButtonEnabled(12, true);
				
				// Buttons 14 and 18 get the document-and-licence rule; the buttons below only need
				// an open document.
				applyPendingStates(bar);
				
				bar.setButtonEnabled(52, enable);
				bar.setButtonEnabled(91, enable);
				bar.setButtonEnabled(116, enable);
				bar.setButtonEnabled(92, enable);
				bar.setButtonEnabled(51, enable); 
				bar.setButtonEnabled(24, enable);
			}
		}
		catch(TaskRunException e)
		{
			return;
		}
	}


	/**
	* Refresh the top displays
	*/
	public static void refreshPrintPreview()
	{
		try
		{
			// Panel 110 is only refreshed when it exists and is visible; a hidden preview is left
			// as is.
			PrintPreviewFrame navPanel = (PrintPreviewFrame) SchedulerApp.getPanel(110);
			if(navPanel != null && navPanel.isVisible())
			{
				navPanel.refreshToolBar();
			}
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	/**
	 * change all button states based on whether there is a document open or not
	 */
	public static void runAllUpdates()
	{
		// If applyAllStates throws TaskRunException, applyOptionalStates does not run and the
		// toolbar keeps its old states.
		try
		{
			applyAllStates();
			applyOptionalStates();
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	/**
	 * Refresh the schedule entry and navigation panels
	 */
	public static void refreshSchedule()
	{
		try
		{
			runAllUpdates();
			refreshPrintPreview();
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	/**
	 * Runs exactly the same two steps as refreshSchedule.
	 */
	public static void refreshScheduleFull()
	{
		try
		{
			runAllUpdates();
			refreshPrintPreview();
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	public static void refreshElementManager()
	{
		try
		{
			// Manager panels are addressed by number: 53 here, 73 for categories and 93 for
			// stripboards, matching the reset methods below.
			refreshManager(53);
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	public static void refreshCategoryManager()
	{
		try
		{
			refreshManager(73);
		}
		catch(TaskRunException e)
		{
			return;
		}	
	}

	public static void refreshStripboardManager()
	{
		try
		{
			refreshManager(93);
		}
		catch(TaskRunException e)
		{
			return;
		}			
	}

	/**
	 * A panel that is null or not a ManagerFrame is ignored; otherwise its content is repopulated
	 * before refresh is called.
	 */
	public static void refreshManager(int which)
	{
		FrameProxy panel = SchedulerApp.getPanel(which);
	
		if(panel instanceof ManagerFrame)
		{
			ManagerFrame view = (ManagerFrame) panel;
			view.getContent().populate();
			view.getContent().refresh();
		}
	}

	/**
	 * Like refreshManager, this only acts on a ManagerFrame; any other or null panel is skipped.
	 */
	public static void notifyManagerHidden(int which)
	{			
		FrameProxy panel = SchedulerApp.getPanel(which);	
		if(panel instanceof ManagerFrame)
		{
			((ManagerFrame)panel).getContent().onHidden();
		}
	}

	/**
	 * Only panels that are an AbstractSelectionModel receive onChanged.
	 */
	public static void notifyBoardChanged(int which)
	{
		FrameProxy panel = SchedulerApp.getPanel(which);	
	
		if(panel instanceof AbstractSelectionModel)
		{
			((AbstractSelectionModel) panel).onChanged();
		}
	}

	public static void refreshAccessPanel()
	{
		// The cast is unchecked, so only a null panel is skipped before updateState.
		ElementQuickEntry view = (ElementQuickEntry) SchedulerApp.getPanel(52);
		
		if (null != view)
		{
			view.updateState();
		}
	}

	public static void doNothingFirst(){}
	
	public static void doNothingSecond(){}
	
	public static void refreshBreakdownToolbar()
	{
		BreakdownSheetWindow view = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
		if(view != null)
		{
			view.refreshToolbar();
		}
	}

	/**
	 * newEdit is passed straight to the table view's setActive.
	 */
	public static void refreshWorkPanel(boolean newEdit)
	{
		BreakdownSheetWindow view = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
		if(view != null)
		{
			view.getTableView().setActive(newEdit);
		}
	}

	public static void refreshWorkPanel()
	{
		BreakdownSheetWindow view = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
		// Skipped when there is no panel 51 or when SchedulerApp.isNoDocument is true.
		if(view != null && !SchedulerApp.isNoDocument())
		{
			view.getTableView().refreshHeader();
		}
	}

	public static void refreshAllPanels()
	{
		try
		{
			// If the refresh throws a TaskRunException, the schedule frames are not repainted.
			refreshWorkPanel();
			AppWindowManager.repaintScheduleFrames();
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	/**
	 * Reset the Schedule panel states
	 */
	public static void resetAllSlots()
	{
		try
		{
			// Each manager reset catches its own TaskRunException, so a failure in manager 53 does not
			// stop manager 73. A failure in resetPanel stops both.
			resetPanel();
			resetElementManager();
			resetCategoryManager();
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	private static void resetElementManager()
	{
		try
		{
			resetManager(53);
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	private static void resetCategoryManager()
	{
		try
		{
			resetManager(73);
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	public static void resetStripboardManager()
	{
		try
		{
			resetManager(93);
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	private static void resetManager(int which)
	{
		// Unlike refreshManager, this casts without a type check; only a null panel is skipped.
		ManagerFrame view = (ManagerFrame) SchedulerApp.getPanel(which);
		if(view != null)
		{
			// onClose is what resets the manager's content; a missing panel is silently skipped.
			view.getContent().onClose();
		}
	}

	private static void resetPanel()
	{
		BreakdownSheetWindow view = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
		if(view != null)
		{
			view.updateSheet();
		}
	}

	public static void updateWorkPanelStripColors()
	{
		try
		{
			BreakdownSheetWindow view = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
			if(view != null && !SchedulerApp.isNoDocument())
			{
				view.getTableView().updateStripColors();
			}
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	public static void clearWorkPanel()
	{
		// No catch here, so a TaskRunException from clearSceneFocus reaches the caller.
		BreakdownSheetWindow view = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
		if(view != null && !SchedulerApp.isNoDocument())
		{
			view.getTableView().clearSceneFocus();
		}
	}

	public static void resetWorkPanelState()
	{
		try
		{
			BreakdownSheetWindow view = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
			if(view != null && !SchedulerApp.isNoDocument())
			{
				view.getTableView().updateControls();
			}
		}
		catch(TaskRunException e)
		{
			return;
		}
	}
	
	/**
	 * On display format change, update panel view. Certain areas require
	 * change to  displays.
	 *
	 */
	public static void applyTimeFormat()
	{
		// Does nothing when there is no breakdown sheet panel or no document.
		BreakdownSheetWindow view = (BreakdownSheetWindow) SchedulerApp.getPanel(51);
	
		if(view != null && !SchedulerApp.isNoDocument())
		{
			BreakdownSheetView source = view.getTableView();
			BreakdownSheetPanel seg = source.getSceneInfo();
			seg.updateTimeSeparatorLabel();

			ArrayList strips = SchedulerApp.getDocument().getBreakdownSheets().getStrips();
			String timeformat = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
			
			// Tenths become minutes by table lookup, units times six: "7" gives "42". Blank units
			// become "". Unparsable text leaves units at 0 and so becomes "0". Values outside 0 to
			// 9 keep their original text.
			if(timeformat.equalsIgnoreCase(SchedulePropertiesPanel.colonSeparator)) //tenths (0 - 9) to sixtieths
			{
				final int[] tosixtieths = {0, 6, 12, 18, 24, 30, 36, 42, 48, 54};
				int size = strips.size();
				
				for(int i = 0; i < size; i++)
				{
					Strip strip = (Strip) strips.get(i);
					String text = "";
	
					int units = 0;
				
					text = strip.getUnits();
	
					if(text != null && text.trim().length() > 0)
					{
						try
						{
							units = Integer.parseInt(text.trim());
						}
						catch(NumberFormatException e)
						{
							Tracer.trace("Error in converting time data!.");
						}
	
						if(units >= 0 && units <= 9)
						{
							text = (Integer.toString(tosixtieths[units]));
						}
					}
					else
					{
						text = "";
					}
	
					strip.setUnits(text);
				}
				// Minutes range up to 59 in the colon format.
				seg.setEstTimeUnitsLimit(59);
			}
			else if(timeformat.equalsIgnoreCase(SchedulePropertiesPanel.decimalSeparator)) //sixtieths (minutes) (1 - 54 ) to tenths (1 -9) & overflow
			{
				int size = strips.size();
				for(int i = 0; i < size; i++)
				{
					Strip strip = (Strip) strips.get(i);

					String text = "";
	
					int units = 0;
					int section = 0;
	
					text = strip.getUnits();
				
					String hourtext = null;
					if(text != null && text.trim().length() > 0)
					{
						try
						{
							units = Integer.parseInt(text.trim());
						}
						catch(NumberFormatException e)
						{
							Tracer.trace("Error in converting time data!.");
						}
	
						if(units >= 1 && units <= 54)
						{
							// Traces: 6 gives (5/6)+1 = 1, 7 gives 2, 42 gives 7, 54 gives 9.
							section = (((units) - 1) / 6) + 1;
						}
						else if(units > 54)
						{
							// Above 54 minutes the value rounds up to a whole hour. Hours go up by
							// one and units become "0"; blank or unparsable hours count as 0, so
							// they become "1".
							hourtext = strip.getHours(); //carry the overflow into the hours
							int hours = 0;
	
							if(hourtext.trim().length() > 0)
							{
								try
								{
									hours = Integer.parseInt(hourtext.trim());
								}
								catch(NumberFormatException e)
								{
									Tracer.trace("Error in converting time data!.");
								}
							}
	
							hours++;
							strip.setHours(Integer.toString(hours));
							section = 0;
						}
		
						// Units of 0, negative or unparsable leave section at 0 and are stored as
						// "0".
						text = (Integer.toString(section));
					}
					else
					{
						text = "";
					}
	
					strip.setUnits(text);
				}
				// Decimal format allows a single tenths digit, 0 to 9.
				seg.setEstTimeUnitsLimit(9);
			}
		
			// re-apply the units of the current strip
			Strip currentstrip = source.getCurrentStrip();
			currentstrip.setUnits(currentstrip.getUnits());
		
			// These refreshes run even when the format matches neither separator and no strip was
			// converted.
			seg.refreshEstTimeUnits();
			seg.refreshEstTime();
		}
	}

	/**
	 * Apply indicated segment to the segment restrictions if any are designated. */
	public static void applyRecordRules(Element2 segment)
	{
		try
		{
			// Always passes reset false, so only the automatic-insert check applies.
			applyRecord(segment, false);
		}
		catch(TaskRunException e)
		{
			return;
		}
	}

	public static void applyRecord(Element2 segment, boolean reset)
	{
		// Reset fires three component changes. Otherwise an element-added event fires only when
		// the schedule properties have isInsertAutomatic set; in any other case nothing happens.
		if(reset)
		{
			SchedulerApp.getComponentHelper().fireChange(EditorCallback.class, 2, new StripEdit(null, segment));
			SchedulerApp.getComponentHelper().fireChange(ProgressReporter.class, 1, new SheetActionHandler());
			SchedulerApp.getComponentHelper().fireChange(EventTarget.class, 1, new EventRelay());
		}
		else if(SchedulerApp.getDocument().getScheduleProp().isInsertAutomatic())
		{
			SchedulerApp.getComponentHelper().fireChange(EventKind.class, ScheduleEventDispatch.EVENT_ELEMENT_ADDED, new ScheduleEventDispatch(null, segment, null));
		}
	}
}
