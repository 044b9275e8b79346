/*
 * Holds the descriptor strings and XML section keys for schedule files, plus helpers that write
 * and read sort settings. The settings are three integer attributes on a SortBy element.
 * writeSortBy creates that element under a parent and delegates to writeSortSettings.
 * readSortSettings locates the element and parseSortSettings turns its attributes into a
 * SortSettings object. Values go through ValueConverter and XmlHelper, and a SortException from
 * them ends the helper with a null result instead of propagating.
 */
package unnamed;

import java.util.Iterator;

import org.dom4j.Element;

public class ScheduleKeys {

	/**
	 * ScheduleSaveTask writes this or TEMPLATE_DESCRIPTION as the file header's file type,
	 * depending on whether a template is being saved.
	 */
	public static final String FILE_DESCRIPTION = "EPS Schedule File";
	// Template file descriptor string
	public static final String TEMPLATE_DESCRIPTION = "EPS Schedule Template";
	// Template processing flag
	public static final boolean SUPPORTS_TEMPLATES = true;
	// Parser keys for different EPS file sections.
	public static final String SCHEDULE_PREFERENCES_KEY = "SchedulePreferences";
	public static final String CALENDAR_KEY = "Calendar";
	public static final String CALENDARS_KEY = "Calendars";
	public static final String CALENDAR_MGR_KEY = "CalendarMgr";
	public static final String ELEMENT_KEY = "Element";
	public static final String ELEMENT_MGR_KEY = "ElementMgr";
	public static final String BREAKDOWN_SHEET_KEY = "BreakdownSheet";
	public static final String BREAKDOWN_SHEETS_KEY = "BreakdownSheets";
	public static final String STRIP_BOARD_KEY = "StripBoard";
	public static final String STRIP_BOARDS_KEY = "StripBoards";
	public static final String PRODUCTION_INFO_KEY = "ProductionInfo";
	public static final String PRINT_VIEW_OPTIONS_KEY = "PrintViewOptions";
	public static final String COLOR_SETTINGS_KEY = "ColorSettings";
	public static final String CATEGORY_KEY = "Category";
	public static final String CATEGORIES_KEY = "Categories";
	public static final String STRIP_LAYOUT_KEY = "StripLayout";
	public static final String STRIP_LAYOUTS_KEY = "StripLayouts";
	public static final String REPORT_LAYOUT_KEY = "ReportLayout";
	public static final String REPORT_LAYOUTS_KEY = "ReportLayouts";
	public static final String DOOD_LAYOUT_MGR_KEY = "DOODLayoutMgr";
	public static final String STRIP_BOARD_MGR_KEY = "StripBoardMgr";
	public static final String RED_FLAG_KEY = "RedFlag";
	public static final String RED_FLAGS_KEY = "RedFlags";

	/**
	 * SettingsIO uses this as both the name and the type of the section it saves.
	 */
	public static final String SCHEDULE_KEY = "Schedule";

	public static final String ZERO_WIDTH_SPACE = "\u200B";

	// sort by keys
	public static final String SORT_BY_KEY = "SortBy";
	public static final String SORT_ELEMENTS_BY_KEY = "SortElementsBy";
	public static final String SORT_ASCENDING_KEY = "SortAscending";
	public static final String SORT_ORDER_KEY = "SortOrder";

	/********************************************************************************************************************
	 * Sort settings read from XML.
	 ********************************************************************************************************************/
	public static class SortSettings {
		/**
		 * These defaults apply only to a freshly constructed object; parseSortSettings overwrites
		 * all three fields.
		 */
		public int sortElementsBy = 0;
		public int sortAscending = 1;
		public int sortOrder = 0;
	}

	/********************************************************************************************************************
	 * XML attributes and elements for sorting elements
	 ********************************************************************************************************************/
	public static Element writeSortBy(int sortElementsBy, int sortAscending, int sortOrder, Element parent) {
		try {
			Element sortElementsByElement;
			// The SortBy child is attached to parent before any attribute is written. If
			// writeSortSettings then fails, the child stays on parent while null is returned.
			sortElementsByElement = XmlHelper.createElement(SORT_BY_KEY, parent);
			return writeSortSettings(sortElementsBy, sortAscending, sortOrder, sortElementsByElement);
		} catch (SortException ex) {
		}
		return null;
	}

	public static Element writeSortSettings(int sortElementsBy, int sortAscending, int sortOrder, Element sortElementsByElement) {

		try {
			// Each integer is stored as the string from ValueConverter.intToString, and
			// parseSortSettings reverses it with stringToInt.
			XmlHelper.addAttribute(SORT_ELEMENTS_BY_KEY, sortElementsByElement, ValueConverter.intToString(sortElementsBy));
			XmlHelper.addAttribute(SORT_ASCENDING_KEY, sortElementsByElement, ValueConverter.intToString(sortAscending));
			XmlHelper.addAttribute(SORT_ORDER_KEY, sortElementsByElement, ValueConverter.intToString(sortOrder));
			return sortElementsByElement;
		} catch (SortException ex) {
		}
		return null;
	}

	/**
	 * Scans direct children only and parses the first one named SortBy. Returns null when
	 * there is none or on SortException.
	 */
	public static SortSettings readSortSettings(Element parent) {
		try {
			// A null parent throws NullPointerException here, which the SortException handler does
			// not catch.
			Iterator dit = parent.elementIterator();
			while (dit.hasNext()) {
				Element el = (Element) dit.next();
				if (el != null) {
					String elName = el.getName();
					if (elName.equals(SORT_BY_KEY)) {
						return parseSortSettings(el);
					}
				}
			}
		} catch (SortException ex) {
		}
		return null;
	}

	/**
	 * A null element gives null. SortAscending falls back to "1" when absent; the other two use
	 * the two-argument XmlHelper lookup.
	 */
	public static SortSettings parseSortSettings(Element el) {
		SortSettings settings = null;
		if (null != el) {
			settings = new SortSettings();
			settings.sortElementsBy = ValueConverter.stringToInt(XmlHelper.getAttributeValue(SORT_ELEMENTS_BY_KEY, el));
			// The "1" fallback matches the SortSettings default, so a missing SortAscending
			// attribute reads the same as a new object.
			settings.sortAscending = ValueConverter
					.stringToInt(XmlHelper.getAttributeValue(SORT_ASCENDING_KEY, el, "1"));
			settings.sortOrder = ValueConverter.stringToInt(XmlHelper.getAttributeValue(SORT_ORDER_KEY, el));
		}
		return settings;
	}
}
