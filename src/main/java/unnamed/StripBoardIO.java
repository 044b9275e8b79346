package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 *  Input and output for strip boards, both preferences and the strip boards 
 *  themselves.
 *
 *  Strip types: 0 undefined, 1 day break, 2 breakdown strip, 3 area, 4 banner.
 *  Areas: 10 scheduled strips, 20 unscheduled strips.
 */
public final class StripBoardIO {

    
    private final static LogService.Log logger = LogService.getInstance().getLogger(StripBoardIO.class);
    public final static int MAJOR_VERSION = 4;
    public final static int MINOR_VERSION = 0;
    public final static int PATCH_VERSION = 0;
    public final static VersionInfo VERSION = VersionInfo.fromParts(MAJOR_VERSION, MINOR_VERSION,
	    PATCH_VERSION, SchedulerApp.startupDate);
    private final static String STRIP_BOARD_MGR_TAG = "StripBoardMgrPreferences";
    private final static String ACTIVE_STRIP_BOARD_TAG = "ActiveStripBoard";
    private final static String ALLOW_MULTIPLE_DAY_BREAKS_TAG = "AllowMultipleDayBreaks";
    private final static String PROPERTY_LIST_TAG = "PropertyList";
    private final static String PROPERTY_TAG = "Property";
    private final static String NAME_TAG = "Name";
    private final static String CALENDAR_NAME_TAG = "CalendarName";
    private final static String VALUE_TAG = "Value";
    private final static String SCRIPT_VERSION_TAG = "ScriptVersion";
    private final static String HIDE_STRIP_BOARD_HEADER_TAG = "HideStripBoardHeader";
    private final static String DESCRIPTION_TAG = "Description";
    private final static String SORT_ORDER_TAG = "SortOrder";
    private final static String BANNER_STRIP_TAG = "BannerStrip";
    private final static String TEXT_TAG = "Text";
    public final static String ESTIMATE_TIME_B_TAG = "EstimateTimeB";
    public final static String ESTIMATE_TIME_A_TAG = "EstimateTimeA";
    public final static String FONT_NAME_TAG = "FontName";
    public final static String FONT_SIZE_TAG = "FontSize";
    public final static String FONT_STYLE_TAG = "FontStyle";
    public final static String FONT_COLOR_TAG = "FontColor";
    public final static String IS_CUSTOMIZED_TAG = "IsCustomized";
    private final static String BDS_STRIP_TAG = "BDSStrip";
    private final static String BDS_ID_TAG = "BDSID";
    private final static String SCHEDULED_STRIPS_TAG = "ScheduledStrips";
    private final static String SCHEDULE_DAY_TAG = "ScheduleDay";
    private final static String REMAINING_SCHEDULED_STRIPS_TAG = "RemainingScheduledStrips";
    private final static String UNSCHEDULED_STRIPS_TAG = "UnscheduledStrips";
    private final static String UNSCHEDULED_DAY_TAG = "UnscheduledDay";
    private final static String REMAINING_UNSCHEDULED_STRIPS_TAG = "RemainingUnscheduledStrips";
    private final static String LOCATION_NAME = "StripBoardIO";

    /**
     * Returns null when the list is null or the entry at index is null. The index must be within
     * the list's size.
     */
    private static Strip stripAt(ArrayList strips, int index) {
	StripView3 sv;
	Strip strip = null;

	if (null != strips) {
	    sv = (StripView3) strips.get(index);
	    if (null != sv) {
		strip = sv.getStrip();
	    }
	}

	return (strip);
    }

    private static Element writeStrips(ArrayList strips, Element parentElement, boolean isUnscheduledArea) {
	int count;
	int stripType;
	int index;
	Strip strip;
	Element daysStripsElement = parentElement;
	boolean newDay = true;
	String elementName;

	try {
	    if (null != strips) {
		count = strips.size();

		// Index 0 is never written, so a list of one element writes nothing; writeStripBoard's
		// size() > 1 checks rely on this.
		for (index = 1; index < count; ++index) {
		    strip = stripAt(strips, index);
		    if (null != strip) {
			// A group element opens only at the first non-null strip of a day. The strips that
			// follow are written into it until a day break sets newDay again.
			if (newDay) {
			    newDay = false;
			    elementName = SCHEDULE_DAY_TAG;

			    // In the scheduled area, a group is named ScheduleDay when a day break (type 1) or
			    // area (type 3) lies at or after this strip, otherwise RemainingScheduledStrips.
			    // For example, with strips B1, DayBreak, B2, B1 goes in a ScheduleDay and B2 goes
			    // in a RemainingScheduledStrips.
			    if (!isUnscheduledArea) {
				elementName = REMAINING_SCHEDULED_STRIPS_TAG;

				for (int i = index; i < count; i++) {
				    // If one of the remaining strips is a day break.
				    Strip next = stripAt(strips, i);
				    if ((null != next) && ((1 == next.getType())
					    || (3 == next
						    .getType()))) {
					// Still there might be additional day
					// breaks in between.
					elementName = SCHEDULE_DAY_TAG;
					break;
				    }
				}
			    } else // An unscheduled area.
			    {
				// In the unscheduled area, only a later day break (type 1) makes the group an
				// UnscheduledDay.
				elementName = REMAINING_UNSCHEDULED_STRIPS_TAG;

				for (int i = index; i < count; i++) {
				    // If one of the remaining strips is a
				    // day break.
				    Strip next = stripAt(strips, i);
				    if ((null != next) && (1 == next
					    .getType())) {
					// Still there might be additional
					// day breaks in between.
					elementName = UNSCHEDULED_DAY_TAG;
					break;
				    }
				}
			    }

			    daysStripsElement = XmlHelper.createElement(
				    elementName, parentElement);
			}

			stripType = strip.getType();
			// Only breakdown strips (2), banners (4) and day breaks (1) are handled here. Areas
			// (3) and undefined strips produce no element.
			if (2 == stripType) {
			    Element e;

			    e = XmlHelper.createElement(BDS_STRIP_TAG,
				    daysStripsElement);
			    XmlHelper.addAttribute(BDS_ID_TAG, e, strip.getKey());
			} else if (4 == stripType) {
			    if (strip instanceof Banner) {
				Element bannerElement;

				bannerElement = XmlHelper.createElement(BANNER_STRIP_TAG,
					daysStripsElement);

				XmlHelper.addAttribute(TEXT_TAG, bannerElement,
					((Banner) strip).getText());

				// Hours go to EstimateTimeB and units to EstimateTimeA; createStripView reads them
				// back in the same pairing.
				XmlHelper.addAttribute(ESTIMATE_TIME_B_TAG,
					bannerElement, strip.getHours());

				XmlHelper.addAttribute(ESTIMATE_TIME_A_TAG,
					bannerElement, strip.getUnits());

				XmlHelper.addAttribute(FONT_NAME_TAG,
					bannerElement, strip.getFontName());

				XmlHelper.addAttribute(FONT_SIZE_TAG,
					bannerElement,
					Integer.toString(strip.getFontSize()));

				XmlHelper.addAttribute(FONT_STYLE_TAG,
					bannerElement,
					Integer.toString(strip.getFontStyle()));

				XmlHelper.addAttribute(FONT_COLOR_TAG,
					bannerElement,
					ValueConverter.colorToString(strip.getFontColor()));

				XmlHelper.addAttribute(IS_CUSTOMIZED_TAG,
					bannerElement,
					ValueConverter.boolToString(((Banner) strip)
						.isInheritColor()));
			    } else {
				String errorMessage = "Type of strip is banner but class is "
					+ strip.getClass().getName();

				logger.error(errorMessage);
				ErrorLog.logError("Type of strip "
					+ strip.getKey() + " is BANNER, but class is "
					+ strip.getClass().getName() + ".",
					LOCATION_NAME,
					"toElement(strips,parentElement,isUnscheduledArea)",
					null);
			    }
			} else if (1 == stripType) {
			    // Day breaks are not written as elements. Their position is kept by closing the
			    // current group, and readStrips rebuilds the break after each ScheduleDay or
			    // UnscheduledDay group.
			    if (strip instanceof DayBreak) {
				newDay = true;
			    } else {
				logger.error("Type of strip is daybreak");
				ErrorLog.logError("Type of strip "
					+ strip.getKey() + " is DAY_BREAK, but class is "
					+ strip.getClass().getName() + ".",
					LOCATION_NAME,
					"toElement(strips,parentElement,isUnscheduledArea)",
					null);
			    }
			}
		    }
		}
	    }

	    logger.info("Processing strip");

	} catch (StripBoardException sbex) {
	    // On a StripBoardException the caller gets null instead of the parent, and any elements
	    // already added stay in the tree.
	    parentElement = null;
	}

	return (parentElement);
    }

    /**
     * Writes one StripBoard which is part of a StripBoards object.
     * @param pst {@code StripBoard} to write.
     * @param parentElement Parent {@code Element}.
     * @return The new strip board {@code Element}.
     */
    private static Element writeStripBoard(Stripboard pst,
	    Element parentElement) {
	Element stripBoardElement;
	OutlineList scheduledList;
	ArrayList elements;
	BoneyardList unscheduledList;
	Element e;

	stripBoardElement = XmlHelper.createElement("StripBoard", parentElement);

	XmlHelper.addAttribute(NAME_TAG, stripBoardElement, pst.getName());
	XmlHelper.addAttribute(CALENDAR_NAME_TAG, stripBoardElement, pst.getCalendarName());
	XmlHelper.addAttribute(SCRIPT_VERSION_TAG, stripBoardElement, pst.getScriptVersion());
	XmlHelper.addAttribute(HIDE_STRIP_BOARD_HEADER_TAG, stripBoardElement,
		ValueConverter.boolToString(pst.isHideHeader()));

	XmlHelper.addAttribute(ALLOW_MULTIPLE_DAY_BREAKS_TAG, stripBoardElement,
		ValueConverter.boolToString(pst.isAllowMultipleDayBreaks()));

	XmlHelper.addAttribute(SORT_ORDER_TAG, stripBoardElement,
		ValueConverter.intToString(pst.getSortOrder()));

	e = XmlHelper.createElement(DESCRIPTION_TAG, stripBoardElement);
	// The description is stored as CDATA, and readStripBoard reads it back with getText().
	e.addCDATA(pst.getDescription());

	scheduledList = pst.getScheduledList();
	elements = scheduledList.collectNodes(false);
	if (elements.size() > 1) //Don't write an empty scheduled strips element.
	{
	    e = XmlHelper.createElement(SCHEDULED_STRIPS_TAG, stripBoardElement);
	    writeStrips(elements, e, false);
	}

	unscheduledList = pst.getUnscheduledList();
	elements = unscheduledList.collectNodes(false);
	if (elements.size() > 1) //Don't write an empty unscheduled strips element.
	{
	    e = XmlHelper.createElement(UNSCHEDULED_STRIPS_TAG, stripBoardElement);
	    writeStrips(elements, e, true);
	}

	return (stripBoardElement);
    }

    private static Element writeProperty(String name, String value,
	    Element parentElement)
	    throws SeverityException {
	Element pe;

	try {
	    pe = XmlHelper.createElement(PROPERTY_TAG, parentElement);

	    XmlHelper.addAttribute(NAME_TAG, pe, name);
	    XmlHelper.addAttribute(VALUE_TAG, pe, value);
	} catch (StripBoardException sbex) {
	    // Returns null on a StripBoardException, otherwise the parent rather than the new Property
	    // element.
	    parentElement = null;
	}

	return (parentElement);
    }

    /**
     * Write StripBoardMgr preferences under the given parent {@code Element}.
     * One of the sub elements is an {@code Element} for the name of the active
     * StripBoard.
     * @param pati Schedule properties.
     * @param activeStripBoard Name of the active StripBoard.
     * @param parentElement The parent {@code Element}.
     * @return The parent {@code Element}.
     * @throws SeverityException Thrown by called methods.
     */
    private static Element writePreferences(ScheduleSettings pati,
	    String activeStripBoard,
	    Element parentElement)
	    throws SeverityException {
	Element pe;
	StripBoards pas;

	pe = XmlHelper.createElement(PROPERTY_LIST_TAG, XmlHelper.createElement(STRIP_BOARD_MGR_TAG,
		parentElement));

	// The sort settings come from the session's strip boards, not from a parameter, and are
	// written only when the session has strip boards.
	pas = SchedulerApp.getDocument().getStripBoards();
	if (null != pas) {
	    ScheduleKeys.writeSortBy(pas.getSortField(),
		    pas.getSortDirection(),
		    0,
		    pe);
	}

	writeProperty(ACTIVE_STRIP_BOARD_TAG, activeStripBoard, pe);

	/* Add more properties for StripBoardMgr by adding more calls to writeProperty()
         here.
         */
	return (parentElement);
    }

    /**
     * Writes all the strip boards. The specific writing of the strip boards is
     * delegated to {@code writeStripBoard()}.
     * @param pas {@code StripBoards} to write.
     * @param parentElement Parent element.
     * @return The new StripBoards {@code Element}.
     * @throws SeverityException Thrown by called methods.
     */
    private static Element writeStripBoards(StripBoards pas,
	    Element parentElement)
	    throws SeverityException {
	Element element = null;

	try {
	    element = XmlHelper.createElement(
		    "StripBoards",
		    parentElement);

	    // Boards are written in unsorted order, and null entries are skipped.
	    for (Stripboard pst : pas.getBoardsUnsorted()) {
		if (null != pst) {
		    writeStripBoard(pst, element);
		}
	    }
	} catch (StripBoardException sbex) {
	    // A StripBoardException yields null, and any boards already written remain under the
	    // parent.
	    element = null;
	}

	return (element);
    }

    private static ScheduleSettings readPreferences(ScheduleSettings pati,
	    StripBoards pas,
	    Element parentElement)
	    throws SeverityException, DocumentException {
	Element e;
	String name;
	String value;
	Iterator i;
	Element pe;
	ScheduleKeys.SortSettings sortSettings;

	i = parentElement.elementIterator();
	while (i.hasNext()) {
	    e = (Element) i.next();
	    name = e.getName();
	    if (null != name) {
		if (name.equals(PROPERTY_LIST_TAG)) {
		    Iterator pits = e.elementIterator();
		    while (pits.hasNext()) {
			pe = (Element) pits.next();
			if (null != pe) {
			    name = pe.getName();
			    if (null != name) {
				if (name.equals(PROPERTY_TAG)) {
				    name = pe.attributeValue(NAME_TAG);
				    // Only the ActiveStripBoard property is used. Other Property elements are
				    // ignored.
				    if ((null != name) && name.equals(ACTIVE_STRIP_BOARD_TAG)) {
					value = XmlHelper.getAttributeValue(VALUE_TAG, pe);
					pas.setActiveByName(value);
				    }
				} else if (name.equals("SortBy")) {
				    sortSettings = ScheduleKeys.parseSortSettings(pe);
				    if (null != sortSettings) {
					pas.setSort(sortSettings.sortElementsBy,
						sortSettings.sortAscending);
				    }
				}
			    }
			}
		    }
		} else {
		    // Any top-level child other than PropertyList is logged and skipped. pati is returned
		    // unchanged.
		    LogHelper.log("Unexpected '" + name + "' XML element.",
			    LOCATION_NAME,
			    "toObject(scheduleProp,stripBoards,section)",
			    null);
		}
	    }
	}

	return (pati);
    }

    /**
     * Only BDSStrip (2) and BannerStrip (4) elements are recognised. Anything else yields 0 and is
     * logged, and createStripView then returns null for it.
     */
    private static int determineStripType(Element e) {
	int stripType;

	try {
	    String name = null;

	    stripType = 0;
	    if (null != e) {
		name = e.getName();
		if (!Utility.isEmpty(name)) {
		    if (BDS_STRIP_TAG.equals(name)) {
			stripType = 2;
		    } else if (BANNER_STRIP_TAG.equals(name)) {
			stripType = 4;
		    }
		}
	    }

	    if (0 == stripType) {
		ErrorLog.logError("Unknown strip type: '" + name + "'",
			LOCATION_NAME,
			"determineStripType",
			null);
	    }
	} catch (StripBoardException sbex) {
	    stripType = 0;
	}

	return (stripType);
    }

    private static StripView3 createStripView(int stripType,
	    int headerLevel,
	    SheetList sl,
	    Element e) {
	StripView3 sv = new StripView3();
	String id;
	Strip strip = null;

	// headerLevel is the area id (10 or 20). It becomes the view's level and the level of any
	// StripArea.
	sv.setLevel(headerLevel);

	if (stripType == 2) {
	    id = XmlHelper.getAttributeValue(BDS_ID_TAG, e);
	    // A breakdown strip is resolved by its BDSID in the sheet list. If no sheet matches, the
	    // view is null and the entry is dropped.
	    strip = sl.findSheetByKey(id);
	    if (null == strip) {
		ErrorLog.logError("No breakdown strip with ID '" + id
			+ "'.", LOCATION_NAME,
			"createStripView", null);
	    }
	} else if (stripType == 4) {
	    strip = new Banner();
	    ((Banner) strip).setText(XmlHelper.getAttributeValue(TEXT_TAG, e));
	    strip.setUnits(XmlHelper.getAttributeValue(ESTIMATE_TIME_A_TAG, e));
	    strip.setHours(XmlHelper.getAttributeValue(ESTIMATE_TIME_B_TAG, e));
	    strip.setFontName(XmlHelper.getAttributeValue(FONT_NAME_TAG, e));
	    strip.setFontSizeText(XmlHelper.getAttributeValue(FONT_SIZE_TAG, e));
	    strip.setFontStyleText(XmlHelper.getAttributeValue(FONT_STYLE_TAG, e));
	    strip.setFontColor(ValueConverter.stringToColor(XmlHelper.getAttributeValue(FONT_COLOR_TAG, e)));
	    ((Banner) strip).setInheritColor(ValueConverter.stringToBool(XmlHelper.getAttributeValue(IS_CUSTOMIZED_TAG, e)));
	} else if (stripType == 1) {
	    strip = new DayBreak();
	} else if (stripType == 3) {
	    strip = new StripArea(headerLevel);
	}

	if (null != strip) {
	    sv.setStrip(strip);
	} else {
	    ErrorLog.logError("Can't create StripView for strip: type=" + stripType
		    + "; area=" + headerLevel,
		    LOCATION_NAME,
		    "createStripView",
		    null);
	    // Callers must handle null, which is returned for an unknown type or an unresolved strip.
	    sv = null;
	}

	return (sv);
    }

    /**
     * Reads all the strips.
     * @param stripBoardsFirstArea First area (id) of strip boards.
     * @param pst Strip board the strips are to be processed for.
     * @param sl Sheets found while reading section file.
     * @param e Element whose strips to process.
     * @return Strip count.
     */
    private static int readStrips(int stripBoardsFirstArea,
	    Stripboard pst,
	    SheetList sl,
	    Element e) {
	int stripCount = 0;
	Iterator i;
	Element child;
	Iterator j;
	Element gchild;
	String name;
	int stripType;
	StripView3 sv;
	OutlineList scheduledList;
	BoneyardList unscheduledList;

	scheduledList = pst.getScheduledList();
	unscheduledList = pst.getUnscheduledList();

	i = e.elementIterator();
	while (i.hasNext()) {
	    child = (Element) i.next();
	    name = child.getName();

	    if (name.equals(SCHEDULE_DAY_TAG)
		    || name.equals(UNSCHEDULED_DAY_TAG)
		    || name.equals(REMAINING_UNSCHEDULED_STRIPS_TAG)
		    || name.equals(REMAINING_SCHEDULED_STRIPS_TAG)) {
		// Group children are read only when the area is 10 (scheduled) or 20 (unscheduled). Any
		// other area skips the group.
		if ((10 == stripBoardsFirstArea)
			|| (20 == stripBoardsFirstArea)) {
		    j = child.elementIterator();
		    while (j.hasNext()) {
			gchild = (Element) j.next();
			stripType = determineStripType(gchild);
			sv = createStripView(stripType,
				stripBoardsFirstArea,
				sl,
				gchild);
			if (null != sv) {
			    // stripCount counts breakdown strips (sheet type 2). It also counts every child
			    // whose view could not be created, so an unresolved ID still adds to the total
			    // that readStripBoard compares with the sheet list.
			    if (sv.getSheetType() == 2) {
				++stripCount;
			    }

			    if (10 == stripBoardsFirstArea) {
				scheduledList.append(sv);
			    } else {
				unscheduledList.append(sv);
			    }
			} else {
			    ++stripCount;
			}
		    }

		    // The day break is appended after the group's strips. This rebuilds the break that
		    // writeStrips turned into the end of the group. Remaining* groups get no trailing
		    // break.
		    if (name.equals(SCHEDULE_DAY_TAG)) {
			// Add the day-break to the outline.
			sv = createStripView(1,
				stripBoardsFirstArea,
				sl,
				child);
			if (null != sv) {
			    scheduledList.append(sv);
			}
		    } else if (name.equals(UNSCHEDULED_DAY_TAG)) {
			// Add the day-break to the boneyard.
			sv = createStripView(1,
				stripBoardsFirstArea,
				sl,
				child);
			if (null != sv) {
			    unscheduledList.append(sv);
			}
		    }
		}
	    } else {
		// A strip element found directly under the area, outside any group, is always read into
		// the unscheduled list with area 20.
		stripType = determineStripType(child);
		sv = createStripView(stripType, 20, sl, child);
		//If the view of the Strip is created appropriately.
		if (null != sv) {
		    //check that it is of type BDS
		    if (sv.getSheetType() == 2) {
			//Increment the number of strips that exist in each bds.
			++stripCount;
		    }
			//append the view to the boneyard.
		    unscheduledList.append(sv);
		    ErrorLog.logError("Invalid ID for strip type "
			    + sv.getSheetType() + ": '"
			    + sv.getStrip().getKey() + "'", null);
		} else {
		    ++stripCount;
		}
	    }
	}

	return (stripCount);
    }

    /**
     * Reads one {@code StripBoard}.
     * @param pst {@code StripBoard} to read.
     * @param sl Sheets on which the {@code StripBoard}s are based.
     * @param e XML element with strip boards.
     * @return {@code StripBoard} that was read in.
     */
    private static Stripboard readStripBoard(Stripboard pst,
	    SheetList sl,
	    Element e) {
	Iterator i;
	Element child = null;
	String name;
	int stripCount;

	try {
	    stripCount = 0;
	    pst.setName(XmlHelper.getAttributeValue(NAME_TAG, e));
	    pst.setCalendarName(XmlHelper.getAttributeValue(CALENDAR_NAME_TAG, e));
	    pst.setScriptVersion(XmlHelper.getAttributeValue(SCRIPT_VERSION_TAG, e));
	    pst.setHideHeader(ValueConverter.stringToBool(XmlHelper.getAttributeValue(HIDE_STRIP_BOARD_HEADER_TAG, e)));
	    pst.setAllowMultipleDayBreaks(ValueConverter.stringToBool(XmlHelper.getAttributeValue(ALLOW_MULTIPLE_DAY_BREAKS_TAG,
		    e)));
	    pst.setSortOrder(ValueConverter.stringToInt(XmlHelper.getAttributeValue(SORT_ORDER_TAG, e)));

	    i = e.elementIterator();
	    while (i.hasNext()) {
		child = (Element) i.next();

		if (null != child) {
		    name = child.getName();
		    if (!Utility.isEmpty(name)) {
			if (name.equals(DESCRIPTION_TAG)) {
			    pst.setDescription(child.getText());
			} else if (name.equals(SCHEDULED_STRIPS_TAG)) {
			    stripCount = stripCount
				    + readStrips(10,
					    pst,
					    sl,
					    child);
			} else if (name.equals(UNSCHEDULED_STRIPS_TAG)) {
			    stripCount = stripCount
				    + readStrips(20,
					    pst,
					    sl,
					    child);
			}
		    }
		}
	    }

	    // The lists are refreshed once, after every strip has been appended.
	    pst.getScheduledList().refresh();
	    pst.getUnscheduledList().refresh();
	    // A count that differs from the sheet list is only logged, and the board is still
	    // returned.
	    if (stripCount != sl.getCount()) {
		ErrorLog.logError("Schedule has " + sl.getCount()
			+ " strip(s), but should have " + stripCount + ".",
			LOCATION_NAME,
			"toObject(stripBoard,strips,section)",
			null);
	    }
	} catch (StripBoardException sbex) {
	    pst = null;
	}

	return (pst);
    }

    /**
     * Reads all the strip boards found.
     * @param pas Strip boards object to fill.
     * @param sl {@code SheetList} of sheets found while reading the section file.
     * @param e XML element with the strip boards.
     * @return Filled {@code StripBoards}.
     */
    private static StripBoards readStripBoards(StripBoards pas,
	    SheetList sl,
	    Element e) {
	Iterator i;
	Element child;
	Stripboard pst;
	int defaultSortStripBoardCount;

	if (null != e) {
	    defaultSortStripBoardCount = 0;

	    i = e.elementIterator();
	    // Every child element is read as a strip board, whatever its name. A board whose read
	    // fails is left out.
	    while (i.hasNext()) {
		child = (Element) i.next();

		pst = new Stripboard();
		pst = readStripBoard(pst, sl, child);
		if (null != pst) {
		    pas.putBoard(pst);
		    if (pst.getSortOrder() == 0) {
			++defaultSortStripBoardCount;
		    }
		}
	    }

	    // A sort order of 0 counts as undefined. Boards are re-sorted only when two or more have
	    // it, and a single such board keeps its place.
	    if (defaultSortStripBoardCount > 1) {
		// More than one strip board without a defined sort order:
                // sort the boards now.
                pas.sortBoards();
	    }
	}

	return (pas);
    }

    /**
     * Loads strip boards. Checks the section header, then reads the section's
     * XML text into a DOM. The root element's StripBoards subelement is passed
     * to readStripBoards(), its StripBoardMgrPreferences subelement with the
     * preferences to readPreferences().
     * @param pas Strip boards to load.
     * @param sl List of strips that is read in.
     * @param pati Properties for the strip boards.
     * @param paze Section file to read from.
     * @param sh Section header of the section.
     * @param sec {@code Section} with the XML text for the strip boards.
     * @return If the the strip boards could be read in.
     * @throws SeverityException Thrown by called methods.
     */
    public static boolean loadStripBoards(StripBoards pas,
	    SheetList sl,
	    ScheduleSettings pati,
	    EpsfFile paze,
	    SectionMap sh,
	    Section sec)
	    throws SeverityException {
	boolean found;
	org.dom4j.Document doc;
	Element root;
	Element e;
	Element prefsElement;

	// The section must be verified under its own header name before its text is parsed.
	found = paze.verifySectionNamed(sh, sh.getName());
	if (found) {
	    try {
		// Parse without document type declarations (no external entities).
		SAXReader reader = new SAXReader();
		// If the parser rejects this feature, the exception is caught below and the load returns
		// false.
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		doc = reader.read(new StringReader(sec.getSectionText()));
		root = doc.getRootElement();
		// found is reset after parsing, so a verified header alone does not count as a successful
		// load.
		found = false;
		if (null != root) {
		    e = root.element("StripBoards");
		    prefsElement = root.element(STRIP_BOARD_MGR_TAG);
		    // found becomes true only when both pas and pati are given and readPreferences returns
		    // normally. The root must also contain a StripBoardMgrPreferences element, because
		    // readPreferences iterates over it without a null check.
		    if ((null != pas) && (null != pati)) {
			// Strip boards are read before the preferences, because the preferences pick the
			// active board by name and set the sort on boards that must already be loaded.
			readPreferences(pati, readStripBoards(pas, sl, e), prefsElement);
			found = true;
		    }
		}
	    } catch (SeverityException appx) {
		throw appx;
	    } catch (Exception exc) {
		LogHelper.log("Can't read stripboards.", exc);
	    }
	}

	return (found);
    }

    /**
     * Checks what the name of the active {@code StripBoard} is.
     * @param pas {@code StripBoards} to check.
     * @return Name of the active {@code StripBoard} or {@code null}.
     */
    private static String activeStripBoardName(StripBoards pas) {
	String activeName;
	Stripboard pst;

	activeName = pas.getActiveName();
	// An empty active name falls back to the first board's name, and to null when there are no
	// boards.
	if (Utility.isEmpty(activeName)) {
	    pst = pas.firstBoard();
	    if (null != pst) {
		activeName = pst.getName();
	    }
	}

	return (activeName);
    }

    /**
     * Saves all strip boards. Creates a section of type StripBoardMgr and
     * writes the contents of the StripBoards to the section's XML text.
     * @param pas {@code StripBoards} to save.
     * @param pati Schedule properties.
     * @param paze Section file to write to.
     * @throws SeverityException Thrown by called methods.
     */
    public static void saveStripBoards(StripBoards pas,
	    ScheduleSettings pati,
	    EpsfFile paze)
	    throws SeverityException {
	SectionMap sh;
	Section sec;
	Element element;

	sh = new SectionMap();
	sh.setName("StripBoardMgr");
	sh.setType("StripBoardMgr");
	sh.setVersion(VERSION.formatVersion());
	// The header is added before the section data is set. The name passed to setSectionData must
	// match the header name "StripBoardMgr".
	paze.addSection(sh);

	sec = new Section(true);
	// The root holds the preferences element and the "StripBoards" element. loadStripBoards looks
	// both up by name, so their order does not matter when reading.
	element = XmlHelper.createElement("StripBoardMgr", null);

	writePreferences(pati, activeStripBoardName(pas), element);

	writeStripBoards(pas, element);

	sec.setSectionText(DocumentHelper.createDocument(element).asXML());
	if (!paze.setSectionData(sec,
		"StripBoardMgr")) {
	    // A failed save is only logged and is not thrown.
	    LogHelper.log("Can't save 'StripBoardMgr' section.", (Throwable) null);
	}
    }
}
