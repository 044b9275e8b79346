/*
 * Keeps an ordered list of Strip sheets and provides sorted views, navigation, cast upkeep and
 * filter matching over them. The navigation and filter methods read through getSheetView. In
 * day-number mode that method builds a list from the active stripboard. In every other mode it
 * sorts the internal list in place with the selected comparator. Filtering goes through
 * matchesFilter, which picks one Criterion per criterion row through Criterion.criterionFor and
 * combines the results by their AND/OR formats. The static currentOwner is set by matchesFilter
 * before each criterion runs, and the cast helpers and ReferenceCriterion read it for their owner
 * checks, so it must be set before they are called.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Cast changes made here also adjust element occurrence counts in the document's element store, so
 * adding, removing and merging sheets keep those counts in step.
 */
public class SheetList
{
	public static final int NONE = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int MAX_COUNT = 99999999;

	/**
	 * Each comparator orders sheets by one report column. sortByKey serves findSheetByKey and
	 * sortByDefault serves containsSheet and the fallback. setSortMode picks sortByDate or
	 * sortByScenes.
	 */
	public static final ItemComparator sortByKey;
	public static final ItemComparator sortByDefault;
	public static final ItemComparator sortByDate;
	public static final ItemComparator sortByScenes;

	/**
	 * The criteria have no instance fields, so the single instance of each, handed out by
	 * Criterion.criterionFor, serves every list and every call.
	 */
	public static final ReferenceCriterion referenceCriterion;
	public static final DateCriterion dateCriterion;
	public static final ValueCriterion valueCriterion;
	public static final LowerTextCriterion textCriterion;
	public static final PathCriterion pathCriterion;
	public static final FuzzyCriterion fuzzyCriterion;
	public static final PairCriterion pairCriterion;
	public static final TrimmedTextCriterion trimmedTextCriterion;

	/**
	 * The comparators and criteria are built once when the class loads, so the static helpers can
	 * use them before any SheetList exists.
	 */
	static
	{
		sortByKey = new ItemComparator(ReportColumns.LOOKUP_LABEL);
		sortByDefault = new ItemComparator(ReportColumns.SHEET_LABEL);
		sortByDate = new ItemComparator(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
		sortByScenes = new ItemComparator(ReportColumns.SCENES_LABEL);
		referenceCriterion = new ReferenceCriterion();
		dateCriterion = new DateCriterion();
		valueCriterion = new ValueCriterion();
		textCriterion = new LowerTextCriterion();
		pathCriterion = new PathCriterion();
		fuzzyCriterion = new FuzzyCriterion();
		pairCriterion = new PairCriterion();
		trimmedTextCriterion = new TrimmedTextCriterion();
	}

	/**
	 * Backing list of sheets. getSheetView, findSheetByKey and containsSheet all sort it in place,
	 * so its order changes as a side effect of those calls.
	 */
	private ArrayList<Strip> sheets;

	// currentSort
	// ===========
	private ItemComparator currentSort;

	// current sort mode
	private String sortMode = ReportColumns.SHEET_LABEL;

	/**
	 * Static, so one owner value is shared by all SheetList instances; the most recent
	 * setCurrentOwner call decides what the owner checks compare against.
	 */
	private static String currentOwner = null;

	// constructor
	// ===========

	/**
	 *  Constructor for the SheetList object
	 */
	public SheetList()
	{
		sheets = new ArrayList<Strip>();
	}

	// getSheets
	// =========

	/**
	 *  Gets the sheets attribute of the SheetList object
	 *
	 *@return    The sheets value
	 */
	public ArrayList getSheets()
	{
		// Returns the live backing list, not a copy, so changes the caller makes show up here, and
		// later in-place sorts here show up to the caller.
		return sheets;
	}

	// hasActiveProject
	// ================
	private final boolean hasActiveProject()
	{
		// True only when getActiveProject yields a board; getActiveProject already turns a failed
		// lookup into null.
		try
		{
			return (getActiveProject() != null);
		}
		catch (AccessException accex)
		{
		}
		return false;
	}

	// getActiveProject
	// ================
	private final Stripboard getActiveProject()
	{
		try
		{
			return SchedulerApp.getDocument().getStripBoards().getActiveBoard();
		}
		catch (AccessException accex)
		{
		}
		return null;
	}

	// isProjectLoaded
	// ===============
	private final boolean isProjectLoaded()
	{
		// Reports false when there is no active board or when its scheduled list already carries
		// state 20. getStrips sets that state while it collects entries.
		Stripboard strip = getActiveProject();
		if (strip == null)
			return false;
		else if (strip.getScheduledList().hasState(20))
			return false;
		else
			return (true);
	}

	// isDayNumberMode
	// ===============
	private final boolean isDayNumberMode()
	{
		try
		{
			// sortMode starts as SHEET_LABEL, so this is false until setSortMode selects the
			// day-number label.
			return (sortMode.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL));
		}
		catch (AccessException accex)
		{
		}
		return false;
	}

	// getStrips
	// =========

	public ArrayList getStrips()
	{
		try
		{
			// The checks run left to right, so the active-board lookups happen only when a
			// document is open, and isProjectLoaded runs only when a board exists.
			if (SchedulerApp.isDocumentOpen() && hasActiveProject() &&
						isProjectLoaded() && isDayNumberMode())
			{
				// combine the two boards into one list
				Stripboard project = getActiveProject();
				// State 20 stays set on the scheduled list while its entries are collected and is
				// cleared right after; during that time isProjectLoaded returns false.
				project.getScheduledList().setState(20);
				ArrayList<Strip> strips = project.getScheduledList().collectEntries(true);
				// Scheduled entries come first and unscheduled ones follow, giving the day-number
				// order the view expects.
				strips.addAll(project.getUnscheduledList().collectTaskList(true));
				project.getScheduledList().clearState(20);

				DebugLog.log("Work around... Strip Count="
							+ strips.size());
				return strips;
			}
			else
			{
				DebugLog.log("Using Default Implementation... Strip Count");
				// Any other situation falls back to getSheetView, which may sort the internal list
				// in place.
				return getSheetView();
			}
		}
		catch (AccessException accex)
		{
		}
		// Reached only when an AccessException was caught above.
		return null;
	}

	// getSheetView
	// ============

	/**
	 *  Returns the internal list of sheets, sorted according to the selected
	 *  order. This can be used to quickly traverse the list from one item to
	 *  another. Use a copy of the list of sheets if making modifications.
	 *
	 *@return    The sheetView value
	 */
	public ArrayList getSheetView()
	{
		// Starts from the internal list, which is returned sorted in place, so the caller gets the
		// same object as getSheets. When no document is open, the list becomes null.
		ArrayList list = sheets;

		if (!SchedulerApp.isDocumentOpen())
			list = null;

		// Day-number mode replaces the list with one built from the active board. If there is no
		// board, list keeps its earlier value: the unsorted internal list, or null.
		if (sortMode.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL))
		{
			Stripboard app = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
			if (app != null)
			{
				list = app.getScheduledList().collectEntries(true);
				list.addAll(app.getUnscheduledList().collectTaskList(true));
			}
		}
		else if (list != null)
		{
			// Sorting in place with the selected comparator; for example, after setSortMode with
			// SCENES_LABEL the sheets come back ordered by sortByScenes.
			Collections.sort(list, getSortComparator());
		}

		return list;
	}

	// getSheetNames
	// =============

	/**
	 *  Returns the sheet names list, for use in populating menus and
	 *  combo-boxes.
	 *
	 *@return    The sheetNames value
	 */
	public List getSheetNames()
	{
		// Collects getStrip() from each node of the active board's scheduled list. Any exception,
		// such as a missing document or board, ends the loop and returns whatever was gathered so
		// far.
		List names = new ArrayList<>();

		try
		{
			ArrayList<StripView3> stripViews =
						SchedulerApp.getDocument().getStripBoards().getActiveBoard()
						.getScheduledList().collectNodes(true);

			for (StripView3 stripView : stripViews)
			{
				names.add(stripView.getStrip());
			}
		}
		catch (Exception ex)
		{
			// do nothing, just return empty collection
		}

		return names;
	}

	// findSheetByKey
	// ==============
	public Strip findSheetByKey(String key)
	{
		int index;

		// vector must be sorted
		Collections.sort(sheets, sortByKey);

		// The probe Strip carries only the key, so the match depends on sortByKey comparing the
		// LOOKUP_LABEL column.
		index = Collections.binarySearch(sheets, new Strip(key), sortByKey);
		// if index is greater than length of vector it's not contained

		ArrayList<Strip> list = sheets;
		// A negative index means the key was not found and yields null; any hit from binarySearch
		// lies inside the list.
		if (index >= 0 & index < list.size())
			return list.get(index);
		else
			return null;
	}

	// getCount
	// ========
	public int getCount()
	{
		try
		{
			// Counts the internal list, so in day-number mode this can differ from the size of
			// getSheetView.
			return sheets.size();
		}
		catch (AccessException accex)
		{
		}
		return 0;
	}


	// ====================================================================
	// view sorting

	/**
	 *  Sets the sortMode.
	 *
	 *@param  sortMode  the mode to set
	 */
	public void setSortMode(String sortMode)
	{
		// Null or empty input leaves both mode and comparator unchanged. An unknown label, such as
		// "foo", falls to the SHEET_LABEL branch with sortByDefault.
		if (!Utility.isEmpty(sortMode))
		{
			if (sortMode.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL))
			{
				currentSort = sortByDate;
				this.sortMode = ReportColumns.SCHEDULE_DAY_NUMBER_LABEL;
			}
			else if (sortMode.equals(ReportColumns.SCENES_LABEL))
			{
				currentSort = sortByScenes;
				this.sortMode = ReportColumns.SCENES_LABEL;
			}
			else
			{
				// default sort
				currentSort = sortByDefault;
				this.sortMode = ReportColumns.SHEET_LABEL;
			}
		}
	}


	/**
	 *  Gets the sortMode.
	 *
	 *@return    The sortMode
	 */
	public String getSortMode()
	{
		try
		{
			if (this.sortMode == null)
				return ReportColumns.SCHEDULE_DAY_NUMBER_LABEL;
			else
				return this.sortMode;
		}
		catch (AccessException accex)
		{
		}
		return null;
	}


	// getSortComparator
	// =================

	/**
	 *  Returns the comparator of the selected sortMode. Default is sortByDefault.
	 *
	 *@return    The selected comparator
	 */
	public ItemComparator getSortComparator()
	{
		try
		{
			// currentSort is null until setSortMode runs; falling back to sortByDefault keeps the
			// comparator in line with the initial SHEET_LABEL mode.
			if (currentSort == null)
				return sortByDefault;
			else
				return currentSort;
		}
		catch (AccessException accex)
		{
		}
		return null;
	}


	/**
	 *  Search for a matching sheet name
	 *
	 *@return       true if matching strip found
	 */
	public boolean containsSheet(String name)
	{
		try
		{
			// An empty name matches nothing; the name must not be null, since it is dereferenced
			// here.
			if (name.equalsIgnoreCase(""))
				return false;

			// Vector must be sorted
			Collections.sort(sheets, sortByDefault);

			// The probe carries only the name, so the search matches any sheet that sortByDefault
			// compares as equal on that name.
			Strip key = new Strip();
			key.setName(name);
			if (Collections.binarySearch(sheets, key, sortByDefault) >= 0)
				return true;
			else
				return false;
		}
		catch (AccessException accex)
		{
		}
		return false;
	}

	// indexOfSheet
	// ============
	public int indexOfSheet(Strip sheet)
	{
		try
		{
			// Returns -1 when the sheet is not in the view; in day-number mode the index refers to
			// the board-built list, not the internal one.
			return getSheetView().indexOf(sheet);
		}
		catch (AccessException accex)
		{
		}
		return 0;
	}

	// getNextSheet
	// ============
	public Strip getNextSheet(Strip reference)
	{
		int index;
		try
		{
			// Example: view [A, B, C] with reference B gives index 1, then 2, and returns C.
			// Reference C reaches 3, which equals the size, and yields null; a reference not in
			// the view yields null.
			ArrayList list = getSheetView();

			index = list.indexOf(reference);

			if (index == -1)
				return null;
			else
				index += 1;

			if (index == list.size())
				return null;
			else
				return (Strip) list.get(index);
		}
		catch (AccessException accex)
		{
		}
		return null;
	}

	// getPreviousSheet
	// ================
	public Strip getPreviousSheet(Strip reference)
	{
		int index;
		try
		{
			// Example: view [A, B, C] with reference B gives index 1, then 0, and returns A.
			// Reference A steps to -1 and yields null.
			ArrayList list = getSheetView();

			index = list.indexOf(reference);

			if (index == -1)
				return null;
			else
				index -= 1;

			if (index == -1)
				return null;
			else
				return (Strip) list.get(index);
		}
		catch (AccessException accex)
		{
		}
		return null;
	}

	// getFirstSheet
	// =============

	/**
	 *  Retrieves a reference to the first strip in the sorted collection.
	 *
	 *@return    The reference value
	 */
	public Strip getFirstSheet()
	{
		try
		{
			ArrayList list = getSheetView();
			// An empty view yields null instead of an exception.
			if (list.size() > 0)
				return (Strip) list.get(0);

		}
		catch (AccessException accex)
		{
		}
		return null;
	}

	// getLastSheet
	// ============

	/**
	 *  Retrieves a reference to the last strip in the sorted collection.
	 *
	 *@return    The reference value
	 */
	public Strip getLastSheet()
	{
		try
		{
			ArrayList list = getSheetView();
			// The last element of the current view, so its identity depends on the sort mode.
			if (list.size() > 0)
				return (Strip) list.get(list.size() - 1);

		}
		catch (AccessException accex)
		{
		}

		return null;
	}


	// getNextSheetNumber
	// ==================

	/**
	 *  Convenience method to get the next sheet number
	 *
	 *@return    The next sheet number
	 */
	public String getNextSheetNumber()
	{
		String sheetNumber = "";
		// When sheet auto-numbering is off the result is an empty string.
		if (SchedulerApp.getDocument().getScheduleProp().getSheetAutoNumber())
		{
			// The numbering helper receives the current view, which is sorted or board-built
			// depending on the sort mode.
			ArrayList list = getSheetView();
			SheetNumbering numbering = new SheetNumbering();
			sheetNumber = numbering.nextSheetNumber(list);
		}

		return sheetNumber;
	}

	// addSheet
	// ========
	public void addSheet(Strip sheet)
	{
		try
		{
			// Appends without a duplicate check or sort; the position holds only until the next
			// call that sorts in place.
			sheets.add(sheet);
		}
		catch (AccessException accex)
		{
		}

	}

	// insertSheetAfter
	// ================

	/**
	 *  Method for inserting one sheet immediately after the target sheet
	 */
	public void insertSheetAfter(Strip target, Strip sheet)
	{
		try
		{
			// Position is found with equals in the internal list's current order. If target is
			// absent, indexOf returns -1 and the sheet is inserted at index 0.
			int position = sheets.indexOf(target);

			sheets.add(position + 1, sheet);
		}
		catch (AccessException accex)
		{
		}
	}

	// removeSheet
	// ===========
	public void removeSheet(Strip sheet)
	{
		try
		{
			// The sheet must be in the list. Its cast references are released before removal so
			// that element occurrence counts drop by one for each cast id, and then the undo
			// manager is notified.
			int number = sheets.indexOf(sheet);

			// inform elements of change
			releaseSheetReferences(sheet);

			// then remove
			sheets.remove(number);

			UndoManager.notifyChanged();
		}
		catch (AccessException accex)
		{
		}
	}

	// releaseSheetReferences
	// ======================
	public static void releaseSheetReferences(Strip sheet)
	{
		// Decrements the occurrence count of each element named in the sheet's cast; ids with no
		// element in the store are skipped, and the sheet's own cast is left as it is.
		ElementStore store = SchedulerApp.getDocument().getElements();

		Iterator iterator = sheet.getCastSet().iterator();
		while (iterator.hasNext())
		{
			String next = (String) iterator.next();

			Element2 element = store.getElementById(next);
			if (element != null)
				element.decrementOccurrenceCount();
		}
	}

	// removeResourceFromSheets
	// ========================
	public void removeResourceFromSheets(Element2 changed)
	{
		try
		{
			// Takes the element out of every sheet's cast in the internal list; occurrence counts
			// are not touched here.
			int limit = sheets.size();
			for (int i = 0; i < limit; i++)
			{
				ArrayList list = sheets;
				Strip currStrip = (Strip) list.get(i);

				// remove the element from the sheet's cast
				currStrip.removeCast(changed);
			}
		}
		catch (AccessException accex)
		{
		}
	}

	// updateSheetsForResource
	// =======================
	public void updateSheetsForResource(Element2 toChange, Element2[] toAdd)
	{
		// Folds each element of toAdd other than toChange into toChange. It finds the sheets that
		// reference the old element, swaps the cast entry and deletes the old element from the
		// store, then recomputes the count for toChange.
		if (SchedulerApp.isNoDocument())
			return;

		SortSelectCriteria sortPacket = null;

		for (int i = 0; i < toAdd.length; i++)
		{
			// An identity check, so toChange itself is skipped and never removed from the store
			// even when it appears in toAdd.
			if (toChange != toAdd[i])
			{
				// create filter pattern of old resource

				if (!toAdd[i].hasDefaultCategory())
				{
					// A non-default-category element is matched through ELEMENTS_LABEL with the
					// element object itself. ReferenceCriterion then checks its unique id in each
					// sheet's cast.
					sortPacket = DisplayUtils.createPacket(
								ReportColumns.ELEMENTS_LABEL,
								ReportColumns.EQUAL_LABEL,
								toAdd[i], null);
				}
				else
				{
					// A default-category element is matched by its name against the column of the
					// first category it belongs to, in the order set, sequence, location, unit,
					// script day.
					if (toAdd[i].hasCategory(ReportColumns.SET_LABEL))
					{
						sortPacket = DisplayUtils.createPacket(
									ReportColumns.SET_LABEL,
									ReportColumns.EQUAL_LABEL,
									toAdd[i].getName(), null);
					}
					else if (toAdd[i].hasCategory(ReportColumns.SEQUENCE_LABEL))
					{
						sortPacket = DisplayUtils.createPacket(
									ReportColumns.SEQUENCE_LABEL,
									ReportColumns.EQUAL_LABEL,
									toAdd[i].getName(), null);
					}
					else if (toAdd[i].hasCategory(ReportColumns.LOCATION_LABEL))
					{
						sortPacket = DisplayUtils.createPacket(
									ReportColumns.LOCATION_LABEL,
									ReportColumns.EQUAL_LABEL,
									toAdd[i].getName(), null);
					}
					else if (toAdd[i].hasCategory(ReportColumns.UNIT_LABEL))
					{
						sortPacket = DisplayUtils.createPacket(
									ReportColumns.UNIT_LABEL,
									ReportColumns.EQUAL_LABEL,
									toAdd[i].getName(), null);
					}
					else if (toAdd[i].hasCategory(ReportColumns.SCRIPT_DAY_LABEL))
					{
						sortPacket = DisplayUtils.createPacket(
									ReportColumns.SCRIPT_DAY_LABEL,
									ReportColumns.EQUAL_LABEL,
									toAdd[i].getName(), null);
					}
				}

				int limit = sheets.size();
				for (int j = 0; j < limit; j++)
				{
					Strip sheet = sheets.get(j);
					if (matchesFilter(sheet, sortPacket))
					{
						// changes cast member
						sheet.removeCast(toAdd[i]);
						// The old element is removed before the new one is added, so each matching
						// sheet ends with toChange in its cast.
						sheet.addCast(toChange);
					}
				}

				// toAdd[i] is now obsolete, thus we remove it
				SchedulerApp.getDocument().getElements().removeElement(toAdd[i]);
			}
		}


		// a parent records the number of matching sheets,
		// any other element increases its usage count
		if (toChange.hasDefaultCategory())
		{
			// For a default-category element, the count becomes the number of matching sheets in
			// the current view. For example, a location with its name on 3 sheets gets a count of
			// 3; any other element gains just one.
			sortPacket = DisplayUtils.createPacket(toChange.getCategoryName(),
						ReportColumns.EQUAL_LABEL,
						toChange.getName(), null);
			int amount = filterSheets(sortPacket).size();
			toChange.setOccurrenceCount(amount);
		}
		else
		{
			// increase the usage count
			toChange.incrementOccurrenceCount();
		}
	}

	/**
	 *  Merges the progress of two selected sheets into one. This function will
	 *  add the page eighths of the two sheets together and merge the scenes. The
	 *  result is one sheet which is designated as the target sheet.
	 */
	public void mergeSheets(Strip target, Strip drop)
	{
		try
		{
			int sheetNumber;

			// First step is to get total pages together
			target.setPageEighths(target.getPageEighths() + drop.getPageEighths());

			fireSheetEvent(target, ReportColumns.PAGES_OCTAL_LABEL);

			// next is to pull scenes from the drop sheet and append that
			// into the target sheet
			String[] dropScenes = drop.getCode().split(",");
			String[] targetScenes = target.getCode().split(",");

			String newScene = target.getCode();
			for (int i = 0; i < dropScenes.length; i++)
			{
				boolean duplicate = false;
				for (int j = 0; j < targetScenes.length; j++)
				{
					if (targetScenes[j].equals(dropScenes[i]))
					{
						duplicate = true;
					}
				}
				if (duplicate == false)
				{
					// A blank target code starts the new code with the first new scene, so no
					// leading comma appears.
					if (newScene.trim().length() > 0)
					{
						newScene += ("," + dropScenes[i]);
					}
					else
					{
						newScene = dropScenes[i];
					}
				}
			}

			target.setCode(newScene);
			fireSheetEvent(target, ReportColumns.SCENES_LABEL);

			// third step is to move the cast members

			Iterator iterator;
			Element2 element;
			ElementStore store = SchedulerApp.getDocument().getElements();

			// Each cast id of the drop sheet is looked up in the store. Ids without an element are
			// skipped, and elements already in the target's cast are not added again.
			iterator = drop.cast.iterator();
			while (iterator.hasNext())
			{
				element = store.getElementById((String) iterator.next());

				// skip already existing cast
				if (element != null)
					if (!target.matchesCast(element))
						target.addCast(element);
			}

			// then merge the drop sheet into the target
			target.copyAttributes(drop);

			// final step is to remove the drop sheet
			sheetNumber = sheets.indexOf(drop);
			sheets.remove(sheetNumber);
		}
		catch (Exception toIgnore)
		{
			AppLogger2.logError(toIgnore.getMessage(), "Merge Sheets");
		}
	}

	// fireSheetEvent
	// ==============
	private final void fireSheetEvent(Strip sheet, String property)
	{
		// Dispatches event code 9 with this list as source, naming the changed sheet and property
		// so the UI can refresh.
		try
		{
			// signal the UI the changes are done
			ScheduleEventDispatch.scheduleEventWithLabel(
						this,
						9,
						sheet,
						property);
		}
		catch (AccessException ex)
		{
		}
	}

	// addResourceToSheets
	// ===================

	/**
	 * Adds the supplied list of elements to the sheet cast regardless of whether
	 * any element is already in the cast. Elements are added to all qualifying
	 * sheets in the sheet list.
	 *
	 *@param  toChange  element used to select the qualifying sheets
	 *@param  qualifier elements added to the qualifying sheets
	 */
	public void addResourceToSheets(Element2 toChange, ArrayList qualifier)
	{
		// Picks the sheets that reference toChange, using the same packet rules as
		// updateSheetsForResource, and adds each non-null qualifier element to their casts.
		if (SchedulerApp.isNoDocument())
			return;

		if (toChange == null || qualifier == null)
			return;

		int j, limit;
		Strip sheet;
		Element2 currElement;
		SortSelectCriteria sortPacket = null;
		BreakdownSheetWindow window;

		if (!toChange.hasDefaultCategory())
		{
			sortPacket = DisplayUtils.createPacket(
						ReportColumns.ELEMENTS_LABEL,
						ReportColumns.EQUAL_LABEL,
						toChange, null);
		}
		else
		{
			if (toChange.hasCategory(ReportColumns.SET_LABEL))
			{
				sortPacket = DisplayUtils.createPacket(
							ReportColumns.SET_LABEL,
							ReportColumns.EQUAL_LABEL,
							toChange.getName(), null);
			}
			else if (toChange.hasCategory(ReportColumns.SEQUENCE_LABEL))
			{
				sortPacket = DisplayUtils.createPacket(
							ReportColumns.SEQUENCE_LABEL,
							ReportColumns.EQUAL_LABEL,
							toChange.getName(), null);
			}
			else if (toChange.hasCategory(ReportColumns.LOCATION_LABEL))
			{
				sortPacket = DisplayUtils.createPacket(
							ReportColumns.LOCATION_LABEL,
							ReportColumns.EQUAL_LABEL,
							toChange.getName(), null);
			}
			else if (toChange.hasCategory(ReportColumns.UNIT_LABEL))
			{
				sortPacket = DisplayUtils.createPacket(
							ReportColumns.UNIT_LABEL,
							ReportColumns.EQUAL_LABEL,
							toChange.getName(), null);
			}
			else if (toChange.hasCategory(ReportColumns.SCRIPT_DAY_LABEL))
			{
				sortPacket = DisplayUtils.createPacket(
							ReportColumns.SCRIPT_DAY_LABEL,
							ReportColumns.EQUAL_LABEL,
							toChange.getName(), null);
			}
		}

		limit = sheets.size();
		for (int i = 0; i < limit; i++)
		{
			sheet = sheets.get(i);
			if (matchesFilter(sheet, sortPacket))
				for (j = 0; j < qualifier.size(); j++)
				{
					currElement = (Element2) qualifier.get(j);
					if (currElement != null)
					{
						sheet.addCast(currElement);

						// The count rises once for each matching sheet and element whether or not
						// addCast changed the cast; for example, 4 matching sheets and 2
						// qualifiers raise each qualifier's count by 4.
						currElement.incrementOccurrenceCount();
					}
				}
		}

		// Panel 51 is refreshed only when getPanel returns a window for it.
		window = (BreakdownSheetWindow)
					SchedulerApp.getPanel(51);
		if (null != window)
			window.getTableView().getSceneInfo().refreshAll();

		// redraw strip
		ScheduleTasks.resetAllSlots();
	}


	// findSheetFrom
	// =============
	public Strip findSheetFrom(SortSelectCriteria filter, int position)
	{
		try
		{
			// position is an index into the current view, so its meaning follows the sort mode.
			return findSheetInList(filter, position, getSheetView());
		}
		catch (AccessException accex)
		{
		}
		return null;
	}


	// findSheetInList
	// ===============

	/**
	 *  Convenience method to locate a sheet according to the stipulated filter
	 *  settings. This operates on the supplied list, starting from the given
	 *  position.
	 */
	public static Strip findSheetInList(SortSelectCriteria filter, int position, ArrayList list)
	{
		int sheetLen, i;

		List pattern = list;

		// A position at or past the end yields null. Otherwise the scan starts at position on a
		// subList view; for example, size 5 and position 2 checks indices 2, 3 and 4 and returns
		// the first match.
		if (position >= pattern.size())
			return null;
		else if (position != 0)
		{
			pattern = pattern.subList(position, pattern.size());
		}

		sheetLen = pattern.size();
		for (i = 0; i < sheetLen; i++)
		{
			Strip sheet = (Strip) pattern.get(i);
			if (SheetList.matchesFilter(sheet, filter))
			{
				return sheet;
			}
		}

		return null;
	}

	// filterSheets
	// ============

	/**
	 *  Returns a list of sheets matching the sort filter. When no matches can
	 *  be found, an empty list is returned.
	 *
	 *@param  filter  The description of the criteria
	 *@return         array of sheets matching the conditions
	 */
	public ArrayList filterSheets(SortSelectCriteria filter)
	{
		// Scans the current view in order, so the result follows the selected sort mode or
		// day-number order.
		List allSheets = getSheetView();
		ArrayList<Strip> filteredSet = new ArrayList<Strip>();

		int len = allSheets.size();
		for (int i = 0; i < len; i++)
		{
			Strip sheet = (Strip) allSheets.get(i);
			if (SheetList.matchesFilter(sheet, filter))
			{
				filteredSet.add(sheet);
			}
		}

		return filteredSet;
	}


	// filterTaskList
	// ==============

	/**
	 *  Returns a list of tasks matching the sort filter.
	 *
	 *@return           The filtered taskList
	 */
	public ArrayList filterTaskList(SortSelectCriteria filter, List taskList)
	{
		try
		{
			// Always passes true, so entries that are not sheets are left out.
			return filterEntries(filter, taskList, true);
		}
		catch (AccessException accex)
		{
		}
		return null;
	}


	// filterEntries
	// =============

	/**
	 *  Returns a list of tasks matching the sort filter.
	 *
	 *@param  option    true to leave out entries that are not sheets
	 */
	public static ArrayList filterEntries(
				SortSelectCriteria filter,
				List taskList,
				boolean option)
	{
		// we use the strip attribute of each entry for matching
		ArrayList filteredSet = new ArrayList();

		List allSheets = taskList;

		int len = allSheets.size();
		for (int i = 0; i < len; i++)
		{
			// Every entry must be a StripView3. For example, with option false an entry of another
			// type is kept as is, while a sheet entry is kept only when its strip matches.
			StripView3 entry = (StripView3) allSheets.get(i);
			if (entry.getSheetType() != 2)
			{
				// entries that are not sheets are kept unless option is set
				if (!option)
				{
					filteredSet.add(entry);
				}
			}
			else if (SheetList.matchesFilter(entry.strip, filter))
			{
				filteredSet.add(entry);
			}
		}

		return filteredSet;
	}

	// criterionPriority
	// =================
	public static int criterionPriority(String prop, String operator)
	{
		try
		{
			// Passes option false, so the reference fields in the second group rank 3 whatever the
			// operator is.
			return criterionPriorityFor(prop, operator, false);
		}
		catch (AccessException accex)
		{
		}
		return 0;
	}

	// criterionPriorityFor
	// ====================

	/**
	 *  Returns 3 for a reference match, 2 for a date match, 1 for a number
	 *  match and 0 otherwise.
	 */
	public static int criterionPriorityFor(
				String prop,
				String operator,
				boolean option)
	{
		// Example: ELEMENTS_LABEL with CONTAINING ranks 3 when option is false and 0 when it is
		// true. SCHEDULE_DAY_NUMBER_LABEL with EQUAL ranks 0, and SET_LABEL with STARTS_WITH ranks
		// 0.
		if (prop.equalsIgnoreCase(ReportColumns.CREATED_DATE_LABEL) || prop.equalsIgnoreCase(ReportColumns.SHOOTING_DATE_LABEL) || prop.equalsIgnoreCase(ReportColumns.MODIFIED_DATE_LABEL))
		{
			return 2;
		}
		else if (prop.equalsIgnoreCase(ReportColumns.CATEGORIES_LABEL) || prop.equalsIgnoreCase(ReportColumns.ELEMENTS_LABEL) || prop.equalsIgnoreCase(ReportColumns.IE_LABEL) || prop.equalsIgnoreCase(ReportColumns.DN_LABEL) || prop.equalsIgnoreCase(ReportColumns.UNIT_LABEL))
		{
			if (!option ||
						operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
			{
				return 3;
			}
		}
		else if (prop.equalsIgnoreCase(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL) || prop.equalsIgnoreCase(ReportColumns.SCRIPT_PAGES_LABEL) || prop.equalsIgnoreCase(ReportColumns.SCRIPT_PAGE_LABEL))
		{
			// Numeric fields rank 1 only for ordering operators; equality and text operators leave
			// them at 0, so criterionFor picks another criterion.
			if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_OR_EQUAL_LABEL))
			{
				return 1;
			}
		}
		else if (prop.equalsIgnoreCase(ReportColumns.SET_LABEL) || prop.equalsIgnoreCase(ReportColumns.SEQUENCE_LABEL) || prop.equalsIgnoreCase(ReportColumns.SCRIPT_DAY_LABEL) || prop.equalsIgnoreCase(ReportColumns.LOCATION_LABEL))
		{
			if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
			{
				return 3;
			}
		}
		return 0;
	}


	// hasMatchingName
	// ===============
	public static boolean hasMatchingName(Strip test, String key)
	{
		// Element names are lowercased before the substring test, so key must already be
		// lowercase. The first cast element that contains the key and passes the owner check
		// returns true.
		Element2 element;
		ElementStore manager = SchedulerApp.getDocument().getElements();

		Iterator elementNames = test.cast.iterator();
		while (elementNames.hasNext())
		{
			element = manager.getElementById((String) elementNames.next());
			if (null != element)
			{
				if ((element.getName().toLowerCase().indexOf(key) >= 0))
				{

					// check that the element belongs to the current owner

					if (Utility.isEmpty(getCurrentOwner()) ||
								getCurrentOwner().equalsIgnoreCase(element.getCategoryName()))
					{
						return true;
					}
				}
			}
		}

		return false;
	}


	// hasOwnedResource
	// ================

	/**
	 *  Determines if the cast of the supplied target sheet contains any
	 *  element that is owned by the current owner.
	 */
	public static boolean hasOwnedResource(Strip test, String key)
	{
		// True as soon as one cast id resolves to an element that passes the owner check; with no
		// owner set, any resolvable element is enough.
		Element2 element;
		ElementStore manager = SchedulerApp.getDocument().getElements();

		Iterator elementNames = test.cast.iterator();
		while (elementNames.hasNext())
		{
			element = manager.getElementById((String) elementNames.next());
			if (null != element)
			{
				// check that the element belongs to the current owner

				if (Utility.isEmpty(getCurrentOwner()) ||
							getCurrentOwner().equalsIgnoreCase(element.getCategoryName()))
				{
					return true;
				}
			}
		}

		return false;
	}


	// hasResourceStartingWith
	// =======================
	public static boolean hasResourceStartingWith(Strip test, String key)
	{
		// Same as hasMatchingName but with a prefix test, so key must already be lowercase.
		Element2 element;
		ElementStore manager = SchedulerApp.getDocument().getElements();

		Iterator elementNames = test.cast.iterator();
		while (elementNames.hasNext())
		{
			element = manager.getElementById((String) elementNames.next());

			if ((null != element))
			{
				if (element.getName().toLowerCase().startsWith(key))
				{

					// check that the element belongs to the current owner

					if (Utility.isEmpty(getCurrentOwner()) ||
								getCurrentOwner().equalsIgnoreCase(element.getCategoryName()))
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	// compareNumbers
	// ==============
	public static boolean compareNumbers(Object a, Object b, String operator)
	{
		// Both sides go through DisplayUtils.toInteger. If either side converts to null the result
		// is false, and so is an unknown operator.
		Integer alpha = DisplayUtils.toInteger(a);
		Integer beta = DisplayUtils.toInteger(b);

		if (alpha == null || beta == null)
			return false;

		if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL))
		{
			return alpha.equals(beta);
		}
		else if (operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL))
		{
			// Text operators work on decimal strings; for example, 123 contains 2 and starts with
			// 12.
			return alpha.toString().indexOf(beta.toString()) >= 0;
		}
		else if (operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL))
		{
			return alpha.toString().startsWith(beta.toString());
		}
		else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
		{
			return !alpha.equals(beta);
		}
		else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_LABEL))
		{
			return alpha.intValue() < beta.intValue();
		}
		else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL))
		{
			return alpha.intValue() <= beta.intValue();
		}
		else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_LABEL))
		{
			return alpha.intValue() > beta.intValue();
		}
		else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_OR_EQUAL_LABEL))
		{
			return alpha.intValue() >= beta.intValue();
		}

		return false;
	}


	// filterItems
	// ===========

	/**
	 *  Returns the strip views of the list whose strips match the criteria, in the list's order.
	 */
	public List filterItems(SortSelectCriteria pattern, AssignmentMapper views)
	{
		// Only sheets (type 2) can match, so the entries that are not sheets are left out.
		return filterEntries(pattern, views.collectNodes(true), true);
	}

	// matchesFilter
	// =============
	public static boolean matchesFilter(Strip sheet, SortSelectCriteria pattern)
	{
		int passed;
		Criterion criterion;

		// A pattern with no criteria matches nothing, and only sheets (type 2) can match.
		passed = pattern.getCriterionCount();
		if (passed == 0)
			return false;

		if (sheet.getType() != 2)
			return false;

		SelectCriteria parameter;
		String name, operator, prepositional;
		Object value;

		boolean results[] = new boolean[passed];
		String format[] = new String[passed];

		for (int j = 0; j < passed; j++)
		{
			parameter = pattern.getCriterion(j);
			name = parameter.getField();
			value = parameter.getValue();
			operator = parameter.getOperator();

			// The owner is reset for every criterion so the owner checks use this row's element
			// name; it stays set after the method returns.
			setCurrentOwner(parameter.getElementName());
			// The criterion is chosen from the field and operator, so rows of one pattern may use
			// different criteria.
			criterion = Criterion.criterionFor(name, operator);

			results[j] = criterion.matches(sheet, name, value, operator);

			prepositional = parameter.getFormat();
			format[j] = prepositional;
		}

		// With a single criterion its result stands alone and its format is ignored.
		if (passed == 1)
		{
			return results[0];
		}

		// Each format links criterion j to criterion j+1. AND folds both results into select, OR
		// closes the current group into the stack, and an empty format closes the last group.
		// Example: results [T, F, T] with formats [AND, OR, ""] push F for the first pair, then T,
		// so the result is true.
		ArrayList<Boolean> stack = new ArrayList<Boolean>();
		boolean select = true;
		boolean subGroup = false;

		for (int j = 0; j < passed; j++)
		{
			if (format[j].equalsIgnoreCase(""))
			{
				if (subGroup == false)
				{
					stack.add((results[j]) ? Boolean.TRUE : Boolean.FALSE);
				}
				else
				{
					stack.add((select) ? Boolean.TRUE : Boolean.FALSE);
				}
			}
			else if (format[j].equals(ReportColumns.AND_LABEL))
			{
				// combine this and the next result with AND
				subGroup = true;
				// select builds up across a chain of ANDs; it restarts at true only after an OR.
				select = select && results[j] && results[j + 1];
			}
			else if (format[j].equals(ReportColumns.OR_LABEL))
			{
				if (subGroup == false)
				{
					stack.add((results[j]) ? Boolean.TRUE : Boolean.FALSE);
				}
				else
				{
					// Inside a group the combined AND value is pushed instead of this row's
					// result, because that result was already folded into select.
					stack.add((select) ? Boolean.TRUE : Boolean.FALSE);
				}

				subGroup = false;
				select = true;
			}
		}

		boolean done = false;
		int len = stack.size();
		for (int i = 0; i < len; i++)
		{
			boolean arg = stack.get(i).booleanValue();
			// The groups are joined by OR, so an empty stack yields false.
			done = done || arg;
		}

		return done;
	}

	// toString
	// ========
	@Override
	public String toString()
	{
		int i, len;

		try
		{
			// Lists the sheets in view order, one per line with a trailing newline, using each
			// Strip's own string form.
			ArrayList sheetView = getSheetView();
			len = sheetView.size();

			StringBuffer buffer = new StringBuffer();
			for (i = 0; i < len; i++)
			{
				buffer.append((Strip) sheetView.get(i));
				buffer.append("\n");
			}

			return buffer.toString();
		}
		catch (AccessException accex)
		{
		}
		return null;
	}

	/*
	 *  CRITERIA
	 *  ========
	 *  Match a field of a sheet against a filter value
	 */

	// Criterion
	// =========
	public abstract static class Criterion
	{
		public static Criterion criterionFor(String prepath, String operator)
		{
			// criterionPriority is called with option false, so the rank does not depend on the
			// operator for the reference fields in the second group.
			int whichCriterion = criterionPriority(prepath, operator);

			// SHEET_LABEL and SCENES_LABEL are checked before the rank, so those columns always
			// get the fuzzy and pair criteria.
			if (prepath.equalsIgnoreCase(ReportColumns.SHEET_LABEL))
			{
				return fuzzyCriterion;
			}
			else if (prepath.equalsIgnoreCase(ReportColumns.SCENES_LABEL))
			{
				return pairCriterion;
			}
			else if (whichCriterion == 3)
			{
				// Examples: ELEMENTS_LABEL with EQUAL ranks 3 and gets the reference criterion.
				// SCRIPT_PAGES_LABEL with LESS_THAN ranks 1 and gets the value criterion, while
				// with EQUAL it ranks 0 and reaches the path criterion.
				return referenceCriterion;
			}
			else if (whichCriterion == 2)
			{
				return dateCriterion;
			}
			else if (whichCriterion == 1)
			{
				return (valueCriterion);
			}

			else if (prepath.equalsIgnoreCase(ReportColumns.SCRIPT_PAGES_LABEL))
			{
				return (pathCriterion);
			}

			// otherwise try default
			return textCriterion;
		}

		/**
		 * Receives the sheet, the column label, the filter value and the operator label, and
		 * decides on its own how to read the sheet's field.
		 */
		public abstract boolean matches(
					Strip sheet,
					String prepath,
					Object object,
					String operator);
	}

	// ReferenceCriterion
	// ==================

	/**
	 *  ReferenceCriterion matches sheets by the elements of their cast or by
	 *  the value of a field
	 */
	public static class ReferenceCriterion extends Criterion
	{

		// matches
		// =======
		@Override
		public boolean matches(
					Strip sheet,
					String prepath,
					Object value,
					String operator)
		{
			Element2 cast = null;
			String matchTarget = null;

			// An Element2 value supplies both its lowercased name and the element itself for id
			// checks. A String supplies only the name, and any other type leaves the target null.
			if (value instanceof Element2)
			{
				cast = (Element2) value;

				// string comparison are case independent
				matchTarget = cast.getName().toLowerCase();
			}
			else if (value instanceof String)
			{
				matchTarget = ((String) value).toLowerCase();
			}

			boolean textComparison = (operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL));

			if (prepath.equalsIgnoreCase(ReportColumns.CATEGORIES_LABEL) ||
						prepath.equalsIgnoreCase(ReportColumns.ELEMENTS_LABEL))
			{
				if (textComparison)
				{
					// Text operators with an empty target match nothing.
					if (!Utility.isEmpty(matchTarget))
					{
						if (operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL))
						{
							return SheetList.hasResourceStartingWith(sheet, matchTarget);
						}
						else
						{
							// operator is containing
							return SheetList.hasMatchingName(sheet, matchTarget);
						}
					}

					return false;
				}
				else
				{
					// For a string value the element is resolved by name within the current
					// owner's category; ALL_LABEL skips the lookup because it stands for any owned
					// element.
					if (cast == null && !matchTarget.equalsIgnoreCase(ElementCellEditor.ALL_LABEL))
					{
						// look up the element by name
						ElementStore categories = SchedulerApp.getDocument()
							.getElements();
						cast = categories.findElementInCategory(
									getCurrentOwner(),
									matchTarget);
					}

					if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL) ||
								operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL))
					{
						// ALL_LABEL with EQUAL or CONTAINING asks whether the sheet has any owned
						// element, and NOT_EQUAL below asks the opposite.
						if (matchTarget.equalsIgnoreCase(ElementCellEditor.ALL_LABEL))
						{
							return SheetList.hasOwnedResource(sheet, matchTarget);
						}
						else
						{
							// Matching needs the element's unique id in the sheet's cast and a
							// category that passes the owner check. For example, with owner
							// "Props" an element of another category does not match even if its id
							// is present.
							if (cast != null &&
										sheet.cast.contains(cast.getUniqueId()) &&
										(Utility.isEmpty(
										getCurrentOwner()) ||
										getCurrentOwner().equalsIgnoreCase(cast.getCategoryName())))
							{
								return true;
							}
							else
							{
								return false;
							}
						}
					}
					else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
					{
						if (matchTarget.equalsIgnoreCase(ElementCellEditor.ALL_LABEL))
						{
							return !SheetList.hasOwnedResource(sheet, matchTarget);
						}
						else
						{
							// The exact inverse of the equality test, so a sheet whose cast lacks
							// the element, or whose element fails the owner check, counts as not
							// equal.
							if (cast != null &&
										sheet.cast.contains(cast.getUniqueId()) &&
										(Utility.isEmpty(
										getCurrentOwner()) ||
										getCurrentOwner().equalsIgnoreCase(cast.getCategoryName())))
							{
								return false;
							}
							else
							{
								return true;
							}
						}
					}
				}
			}
			else
			{
				// compare the field value of the sheet
				if (textComparison)
				{
					if (operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL))
					{
						// Plain fields compare the lowercased sheet value with the lowercased
						// target.
						return (sheet.getValue(prepath).toLowerCase().startsWith(
									matchTarget));
					}
					else
					{
						// operator is containing
						return (sheet.getValue(prepath).toLowerCase().indexOf(
									matchTarget) >= 0);
					}
				}
				else
				{
					if (matchTarget.equalsIgnoreCase(ElementCellEditor.ALL_LABEL))
					{
						if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL) ||
									operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
						{
							// ALL_LABEL checks presence: EQUAL is true when the field is non-empty
							// and NOT_EQUAL when it is empty. For example, an empty field with
							// EQUAL gives false == true, which is false.
							return (sheet.getValue(prepath).length() > 0) ==
										operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL);
						}
					}
					else
					{
						// Any other operator, such as an ordering one, falls through to false.
						if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL))
						{
							return sheet.getValue(prepath).equalsIgnoreCase(
										matchTarget);
						}
						else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
						{
							return !sheet.getValue(prepath).equalsIgnoreCase(
										matchTarget);
						}
					}
				}
			}

			return false;
		}
	}

	// DateCriterion
	// =============

	/**
	 *  DateCriterion compares a date of the sheet to the target date
	 */
	public static class DateCriterion extends Criterion
	{
		// matches
		// =======
		@Override
		public boolean matches(
					Strip sheet,
					String prepath,
					Object value,
					String operator)
		{
			try
			{
				// A sheet without this date never matches, and the filter value must be a Date.
				Date date = sheet.getDateProperty(prepath);

				if (date == null)
					return false;

				Date target = (Date) value;

				// Both dates are cut to the day, so times are ignored; for example, 10:00 and
				// 18:00 on the same day compare equal.
				Calendar alpha = DisplayUtils.truncateToDay(date);
				Calendar beta = DisplayUtils.truncateToDay(target);

				// Text operators on dates mean same day.
				if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL) ||
							operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL) ||
							operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL))
				{
					return alpha.equals(beta);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
				{
					return !alpha.equals(beta);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_LABEL))
				{
					return alpha.before(beta);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL))
				{
					return alpha.before(beta) || alpha.equals(beta);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_LABEL))
				{
					return alpha.after(beta);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_OR_EQUAL_LABEL))
				{
					return alpha.after(beta) || alpha.equals(beta);
				}

				return false;
			}
			catch (AccessException accex)
			{
			}
			return false;
		}
	}

	// ValueCriterion
	// ==============

	/**
	 *  ValueCriterion
	 */
	public static class ValueCriterion extends Criterion
	{
		// matches
		// =======
		@Override
		public boolean matches(
					Strip sheet,
					String prepath,
					Object value,
					String operator)
		{
			try
			{
				// The sheet's integer property is compared with the filter value converted to
				// Integer; a null on either side makes compareNumbers return false.
				Integer alpha = sheet.getIntegerProperty(prepath);

				Integer beta;

				if (ReportColumns.SCRIPT_PAGES_LABEL.equals(prepath))
				{
					// Script-page targets are strings and pass through DisplayUtils.toOctalString
					// before the integer conversion.
					beta = DisplayUtils.toInteger(
								(Object) DisplayUtils.toOctalString((String) value));
				}
				else
				{
					beta = DisplayUtils.toInteger(value);
				}

				return compareNumbers(alpha, beta, operator);

			}
			catch (AccessException accex)
			{
			}
			return false;
		}
	}

	// FuzzyCriterion
	// ==============

	/**
	 *  FuzzyCriterion
	 */
	public static class FuzzyCriterion extends Criterion
	{
		// matches
		// =======
		@Override
		public boolean matches(
					Strip sheet,
					String prepath,
					Object value,
					String operator)
		{
			try
			{
				String alpha, beta;
				boolean option = false;

				// A value that is not a String matches nothing.
				if (!(value instanceof String))
				{
					return option;
				}

				int comparison;

				beta = ((String) value).toLowerCase();
				alpha = sheet.getName().toLowerCase();
				// Equality and ordering use AlphaNumericKey.compare on the lowercased name and
				// target, while containing and starts-with use plain substring tests.
				comparison = AlphaNumericKey.compare(alpha, beta);

				if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL))
				{
					option = (comparison == 0);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL))
				{
					option = (alpha.indexOf(beta) >= 0);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL))
				{
					option = alpha.startsWith(beta);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
				{
					option = (comparison != 0);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_LABEL))
				{
					option = (comparison < 0);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_LABEL))
				{
					option = (comparison > 0);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL))
				{
					option = (comparison <= 0);
				}
				else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_OR_EQUAL_LABEL))
				{
					option = (comparison >= 0);
				}
				return option;
			}
			catch (AccessException accex)
			{
			}
			return false;
		}
	}

	// PairCriterion
	// =============

	/**
	 *  PairCriterion
	 */
	public static class PairCriterion extends Criterion
	{
		// matches
		// =======
		@Override
		public boolean matches(
					Strip sheet,
					String prepath,
					Object value,
					String operator)
		{
			String alpha, beta;

			// Only String targets are handled; any other type matches nothing.
			if (!(value instanceof String))
			{
				return false;
			}
			beta = ((String) value).toLowerCase();

			// split prePair into sections:
			Object[] prePair = DisplayUtils.splitLeadingNumber(beta);

			boolean option = false;

			boolean comparison1, comparison2;

			// first check for number
			comparison1 =
						valueCriterion.matches(
						sheet,
						ReportColumns.SCENES_N_LABEL,
						prePair[0],
						operator);

			// then check for text
			comparison2 =
						textCriterion.matches(
						sheet,
						ReportColumns.SCENES_A_LABEL,
						prePair[1],
						operator);

			// same number part
			boolean sameNumber = sheet.getIntegerProperty(ReportColumns.SCENES_N_LABEL).equals(prePair[0]);

			if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL))
			{
				// Equality needs both the number part and the text part to match.
				option = comparison1 && comparison2;
			}
			else if (operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL))
			{
				// check the entire code
				alpha = sheet.getCode().toLowerCase();
				// Containing and starts-with test the whole lowercased scene code rather than the
				// split parts.
				option = (alpha.indexOf(beta) >= 0);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL))
			{
				alpha = sheet.getCode().toLowerCase();
				option = alpha.startsWith(beta);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
			{
				// With NOT_EQUAL passed down, either part differing is enough.
				option = (comparison1 || comparison2);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_LABEL))
			{
				// Less than holds when the number part is smaller, or the numbers are equal and
				// the text part is smaller. For example, with target "12b" a sheet 11c passes on
				// the number and a sheet 12a passes on the text.
				option = (comparison1 || sameNumber && comparison2);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_LABEL))
			{
				// Same structure as less than, but the greater-than operator is passed down to
				// both parts.
				option = (comparison1 || sameNumber && comparison2);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL))
			{
				// Built from two recursive calls, EQUAL then LESS_THAN, since the ternary picks
				// LESS_THAN for this operator.
				option =
							matches(
							sheet,
							prepath,
							value,
							ReportColumns.EQUAL_LABEL) ||
							matches(
							sheet,
							prepath,
							value,
							operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL)
							? ReportColumns.LESS_THAN_LABEL
							: ReportColumns.GREATER_THAN_LABEL);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_OR_EQUAL_LABEL))
			{
				// Built from two recursive calls, EQUAL then GREATER_THAN.
				option =
							matches(
							sheet,
							prepath,
							value,
							ReportColumns.EQUAL_LABEL) ||
							matches(
							sheet,
							prepath,
							value,
							operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL)
							? ReportColumns.LESS_THAN_LABEL
							: ReportColumns.GREATER_THAN_LABEL);
			}

			return option;
		}
	}

	// PathCriterion
	// =============

	/**
	 *  PathCriterion compares values made of parts separated by '/'
	 */
	public static class PathCriterion extends Criterion
	{
		/**
		 * Separates the parts of a path value; containing and starts-with use it to keep a match
		 * from ending at a part boundary.
		 */
		public static final String SEPARATOR = "/";

		// matches
		// =======
		@Override
		public boolean matches(
					Strip sheet,
					String prepath,
					Object value,
					String operator)
		{
			try
			{
				String alpha, beta;

				// A missing field never matches. Both sides are lowercased, and the filter value
				// must be a String.
				alpha = sheet.getValue(prepath);

				if (alpha == null)
				{
					return false;
				}
				alpha = alpha.toLowerCase();
				beta = ((String) value).toLowerCase();

				return (compare(alpha, beta, operator));
			}
			catch (AccessException accex)
			{
			}
			return false;
		}

		// compare
		// =======
		public boolean compare(String test, String target, String operator)
		{
			if (operator.equals(ReportColumns.EQUAL_LABEL))
			{
				return test.equalsIgnoreCase(target);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
			{
				return !test.equalsIgnoreCase(target);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL))
			{
				int index = test.indexOf(target);

				// a target without separator does not match when the
				// character after the match position is a separator
				if (target.indexOf(SEPARATOR) < 0)
					if (index + target.length() < test.length() && test.substring(index + target.length(), index + target.length() + 1).equals(SEPARATOR))
						return false;

				// A target that contains the separator skips the boundary rule and uses the plain
				// index.
				if (operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL))
				{
					return index >= 0;
				}
				else
				{
					// starts with
					return 0 == index;
				}
			}

			return false;
		}
	}

	// LowerTextCriterion
	// ==================

	/**
	 *  LowerTextCriterion
	 */
	public static class LowerTextCriterion extends Criterion
	{
		// matches
		// =======
		@Override
		public boolean matches(
					Strip sheet,
					String prepath,
					Object value,
					String operator)
		{
			try
			{
				String alpha, beta;

				// A missing field never matches. Both sides are lowercased, and the filter value
				// must be a String.
				alpha = sheet.getValue(prepath);
				if (alpha == null)
				{
					return false;
				}
				alpha = alpha.toLowerCase();
				beta = ((String) value).toLowerCase();

				return (compare(alpha, beta, operator));
			}
			catch (AccessException accex)
			{
			}
			return false;
		}

		// compare
		// =======
		public boolean compare(String test, String target, String operator)
		{
			if (operator.equals(ReportColumns.EQUAL_LABEL))
			{
				return test.equalsIgnoreCase(target);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
			{
				return !test.equalsIgnoreCase(target);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL))
			{
				return test.indexOf(target) >= 0;
			}
			else if (operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL))
			{
				return test.startsWith(target);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_LABEL))
			{
				// Ordering is lexicographic by String.compareTo, so "10" sorts before "9".
				return test.compareTo(target) < 0;
			}
			else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL))
			{
				return test.compareTo(target) <= 0;
			}
			else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_LABEL))
			{
				return test.compareTo(target) > 0;
			}
			else if (operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_OR_EQUAL_LABEL))
			{
				return test.compareTo(target) >= 0;
			}

			return false;
		}
	}

	// TrimmedTextCriterion
	// ====================

	/**
	 *  TrimmedTextCriterion
	 */
	public static class TrimmedTextCriterion extends Criterion
	{
		// matches
		// =======
		@Override
		public boolean matches(
					Strip sheet,
					String prepath,
					Object value,
					String operator)
		{
			String alpha, beta;

			// Only String targets are handled; both sides are trimmed before any test.
			if (!(value instanceof String))
			{
				return false;
			}

			alpha = sheet.getValue(prepath).trim();
			beta = ((String) value).trim();

			// numeric comparison of the trimmed values
			boolean numberMatch = compareNumbers(alpha, beta, operator);

			boolean option1, option2;

			option1 = alpha.equalsIgnoreCase(beta);
			option2 = alpha.equalsIgnoreCase(beta);

			if (operator.equalsIgnoreCase(ReportColumns.EQUAL_LABEL))
			{
				// Equality needs both numeric equality and case-insensitive text equality; for
				// example, "12" against " 12 " passes both.
				return (numberMatch && option1);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.CONTAINING_LABEL))
			{
				return alpha.toLowerCase().indexOf(beta.toLowerCase()) >= 0;
			}
			else if (operator.equalsIgnoreCase(ReportColumns.STARTS_WITH_LABEL))
			{
				return alpha.toLowerCase().startsWith(beta.toLowerCase());
			}
			else if (operator.equalsIgnoreCase(ReportColumns.NOT_EQUAL_LABEL))
			{
				return (numberMatch || !option1);
			}
			else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_LABEL))
			{
				// Ordering holds when the numeric test passes and the trimmed texts differ.
				return (numberMatch && !(option2 && option1));
			}
			else if (operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL) ||
						operator.equalsIgnoreCase(ReportColumns.GREATER_THAN_OR_EQUAL_LABEL))
			{
				// Composed from two recursive calls: EQUAL, then LESS_THAN or GREATER_THAN to
				// match the operator.
				return matches(
							sheet,
							prepath,
							value,
							ReportColumns.EQUAL_LABEL) ||
							matches(
							sheet,
							prepath,
							value,
							operator.equalsIgnoreCase(ReportColumns.LESS_THAN_OR_EQUAL_LABEL)
							? ReportColumns.LESS_THAN_LABEL
							: ReportColumns.GREATER_THAN_LABEL);
			}

			return false;
		}
	}


	/**
	 * Read by the owner checks in the cast helpers and in ReferenceCriterion; matchesFilter sets
	 * it before each criterion.
	 */
	public static String getCurrentOwner()
	{
		return currentOwner;
	}

	/**
	 * Overwrites the owner for every instance; matchesFilter calls this for each criterion row.
	 */
	public static void setCurrentOwner(String s)
	{
		currentOwner = s;
	}
}
