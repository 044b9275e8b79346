/*
 * Reads and writes the "Schedule" section of a schedule file. saveSettings registers a SectionMap
 * carrying the section key and this class's version. It then builds a Schedule element holding the
 * strip-board view attribute and a CalendarFormatList, and stores that element's XML text as the
 * section data. loadSettings parses the section text and applies the same element back to the
 * AppSession. Enum values map to XML strings through flat key/value pair arrays that convertValue
 * searches in either direction. Each static call creates a throwaway instance holding only the
 * session.
 */
package unnamed;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SettingsIO {

	/**
	 * Written as the section version by saveSettings; the load path shown never compares it.
	 */
	public static VersionInfo version;

	/**
	 * Pair arrays hold the enum key at even positions and its XML string right after it, at odd
	 * positions.
	 */
	private static final int KEY_INDEX = 0;
	private static final int VALUE_INDEX = 1;

	private static Object[] stripDesignPairs;
	private static Object[] tableLayoutPairs;

	// Schedule attributes and elements
	private static final String STRIPBOARD_VIEW_ATTR = "stripboardView";

	// Calendar format list elements.
	private static final int FORMAT_VERSION = 1;
	private static final String CALENDAR_FORMAT_LIST_VERSION_ATTR = "CalendarFormatListVersion";
	private static final String CALENDAR_FORMAT_LIST_TAG = "CalendarFormatList";
	private static final String CALENDAR_FORMATS_TAG = "CalendarFormats";
	private static final String CALENDAR_FORMAT_TAG = "CalendarFormat";
	private static final String CURRENT_CALENDAR_FORMAT_ATTR = "CurrentCalendarFormat";

	// Calendar format attributes.
	private static final String ID_ATTR = "id";
	private static final String LAYOUT_ATTR = "layout";
	private static final String NAME_ATTR = "name";
	private static final String TEXT_ATTR = "text";
	private static final String LINECOUNT_ATTR = "linecount";
	private static final String WRAPS_ATTR = "wraps";
	private static final String ORIENTATION_ATTR = "orientation";

	private static final String SCHEDULE_TAG = "Schedule";

	static {
		try {
			version = VersionInfo.fromParts(1, 0, 0);

			// Two pairs each: the strip-design view modes and the table-layout periods, each enum
			// followed by its XML string.
			stripDesignPairs = new Object[] { ViewMode.STRIP_DESIGN, "StripDesign", ViewMode.CALENDAR, "Calendar" };

			tableLayoutPairs = new Object[] { Period.DAY, "Day", Period.WEEK, "Week" };

		} catch (XmlReadException ex) {
		}
	}

	private AppSession project;

	public static boolean loadSettings(AppSession schedule, EpsfFile config, SectionMap entry, Section section)
			throws SeverityException {
		// When the section check fails, the text is never parsed and false is returned.
		if (config.verifySectionNamed(entry, entry.getType())) {
			try {
				Document doc = DocumentHelper.parseText(section.getSectionText());
				// Any failure while parsing or applying, including a malformed attribute, is
				// logged and turns into a false return.
				new SettingsIO(schedule).applyScheduleElement(doc.getRootElement());
				return true;
			} catch (Exception e) {
				LogHelper.log("Can't load schedule settings.", e);
				return false;
			}
		}
		return false;
	}

	public static void saveSettings(AppSession schedule, EpsfFile config) throws SeverityException {
		SectionMap entry = new SectionMap();
		entry.setName(ScheduleKeys.SCHEDULE_KEY);
		entry.setType(ScheduleKeys.SCHEDULE_KEY);
		entry.setVersion(version.formatVersion());
		config.addSection(entry);

		Section section = new Section(true);
		SettingsIO ioObj = new SettingsIO(schedule);
		// If the view mode has no pair in stripDesignPairs, convertValue throws
		// IllegalArgumentException here, and the exception propagates out of saveSettings.
		String text = DocumentHelper.createDocument(ioObj.buildScheduleElement()).asXML();
		section.setSectionText(text);

		// A failed store is only logged; the caller sees no error.
		if (!config.setSectionData(section, ScheduleKeys.SCHEDULE_KEY))
			LogHelper.log("Can't save 'Schedule' section.", (Throwable) null);
	}

	private SettingsIO(AppSession schedule) {
		this.project = schedule;
	}

	private final Element buildScheduleElement() {
		try {
			Element frtc = XmlHelper.createElement(SCHEDULE_TAG, null);

			// Root attributes.
			ViewMode viewMode = this.project.getStripDesignMode();
			String designView = (String) convertValue(stripDesignPairs, viewMode, VALUE_INDEX, "stripboard-view option");
			frtc.addAttribute(STRIPBOARD_VIEW_ATTR, designView);

			// Child elements.
			frtc.add(buildCalendarFormatList(this.project.getController()));

			return frtc;
		} catch (XmlReadException ex) {
		}
		return null;
	}

	private final void applyScheduleElement(Element top) {
		// A missing stripboardView attribute keeps the session's current mode, and the calendar
		// formats are still read.
		String view = getAttribute(top, STRIPBOARD_VIEW_ATTR);
		if (view != null) {
			Object viewMode = convertValue(stripDesignPairs, view, KEY_INDEX, "stripboard-view option");
			this.project.setStripDesignMode((ViewMode) viewMode);
		}

		readCalendarFormatList(this.project.getController(), top);
	}

	private final Element buildCalendarFormatList(CalendarFormatList formats) {
		try {
			Element frtc = DocumentHelper.createElement(CALENDAR_FORMAT_LIST_TAG);

			// Attributes.
			frtc.addAttribute(CALENDAR_FORMAT_LIST_VERSION_ATTR, String.valueOf(FORMAT_VERSION));

			// Child elements.
			Element fmtsElem = DocumentHelper.createElement(CALENDAR_FORMATS_TAG);
			frtc.add(fmtsElem);
			// Formats are written as CalendarFormat children in the list's iteration order, and
			// the same order is restored on load.
			Iterator<?> it = formats.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				CalendarFormat format = (CalendarFormat) obj;
				Element fmtElem = buildCalendarFormat(format);
				fmtsElem.add(fmtElem);
			}

			// Current format
			CalendarFormat fmt = formats.getDefaultFormat();
			// Without a default format the CurrentCalendarFormat attribute is left out, and
			// reading the list back then leaves no default.
			if (fmt != null)
				frtc.addAttribute(CURRENT_CALENDAR_FORMAT_ATTR, String.valueOf(fmt.getId()));

			return frtc;
		} catch (XmlReadException ex) {
		}
		return null;
	}

	/**
	 * Does nothing if no versioned list is found. Otherwise the existing formats are cleared
	 * before reading. A later exception, such as a non-numeric current ID, leaves the list partly
	 * filled and makes loadSettings return false.
	 */
	private final void readCalendarFormatList(CalendarFormatList formats, Element listEl) {
		Element frtc = findCalendarFormatList(listEl);
		if (frtc != null) {
			formats.clear();

			// Current format ID.
			String currentStr = getAttribute(frtc, CURRENT_CALENDAR_FORMAT_ATTR);
			int currentId = currentStr != null ? Integer.parseInt(currentStr) : 0;
			CalendarFormat current = null;

			// A list without a CalendarFormats child throws NullPointerException here, after
			// formats was cleared, which loadSettings reports as a failed load.
			Element fmtsElem = frtc.element(CALENDAR_FORMATS_TAG);
			Iterator<?> it = fmtsElem.elementIterator();
			while (it.hasNext()) {
				Element fmtElem = (Element) it.next();
				CalendarFormat format = readCalendarFormat(fmtElem);
				formats.add(format);
				// Checking currentStr stops a format with ID 0 from becoming the default when no
				// current ID was written. If two formats share the current ID, the later one wins.
				if (currentStr != null && format.getId() == currentId)
					current = format;
			}
			// When no format matches, the default is set to null.
			formats.setDefaultFormat(current);
		}
	}

	private final Element findCalendarFormatList(Element top) {
		try {
			Element frtc = top.element(CALENDAR_FORMAT_LIST_TAG);
			if (frtc != null) {
				String version = getAttribute(frtc, CALENDAR_FORMAT_LIST_VERSION_ATTR);
				if (version != null)
					return frtc;
			}
		} catch (XmlReadException ex) {
		}

		return null;
	}

	private final Element buildCalendarFormat(CalendarFormat fmt) {
		try {
			Element frtc = DocumentHelper.createElement(CALENDAR_FORMAT_TAG);

			// Attributes
			frtc.addAttribute(ID_ATTR, String.valueOf(fmt.getId()));
			String period = (String) convertValue(tableLayoutPairs, fmt.getPeriod(), VALUE_INDEX, "table layout");
			frtc.addAttribute(LAYOUT_ATTR, period);
			frtc.addAttribute(NAME_ATTR, fmt.getName());

			FormattedText data = fmt.getSettings();
			frtc.addAttribute(TEXT_ATTR, data.getText());
			frtc.addAttribute(LINECOUNT_ATTR, String.valueOf(data.getLineCount()));
			// The wraps attribute holds isBold as 1 or 0, and readCalendarFormat reads it back
			// into the bold flag. The orientation attribute holds getSortOrder.
			frtc.addAttribute(WRAPS_ATTR, String.valueOf(data.isBold() ? 1 : 0));

			frtc.addAttribute(ORIENTATION_ATTR, String.valueOf(fmt.getSortOrder()));

			return frtc;
		} catch (XmlReadException ex) {
		}

		return null;
	}

	private final CalendarFormat readCalendarFormat(Element fmtElem) {
		try {
			// Format text.
			String text = getAttribute(fmtElem, TEXT_ATTR);
			int lineCount = 0;
			boolean bold = false;
			// Line count and wraps are read only when the line count is present.
			String str = getAttribute(fmtElem, LINECOUNT_ATTR);
			// Without linecount, the format gets 0 lines and no bold, and wraps is not required.
			// With linecount present, a missing wraps attribute throws IllegalArgumentException.
			if (str != null) {
				lineCount = Integer.parseInt(str);
				bold = getIntAttribute(fmtElem, WRAPS_ATTR) != 0;
			}
			FormattedText data = new FormattedText(text, lineCount, bold);

			// Create the format.
			String name = getAttribute(fmtElem, NAME_ATTR);
			CalendarFormat format = new CalendarFormat(name, data);

			// Set the rest of attributes.
			int id = getIntAttribute(fmtElem, ID_ATTR);
			format.setId(id);
			String layout = getAttribute(fmtElem, LAYOUT_ATTR);
			// A layout string with no pair, or a missing layout attribute, makes convertValue
			// throw IllegalArgumentException.
			Period period = (Period) convertValue(tableLayoutPairs, layout, KEY_INDEX, "table layout");
			format.setPeriod(period);

			int orientation = getIntAttribute(fmtElem, ORIENTATION_ATTR);
			format.setSortOrder(orientation);

			return format;
		} catch (XmlReadException ex) {
		}

		return null;
	}

	/********************************************************************************************************************
	 * XML attributes and elements
	 ********************************************************************************************************************/
	private static String getAttribute(Element elem, String name) {
		try {
			// Returns null for an absent attribute, which callers use as the "not present" signal.
			Attribute attr = elem.attribute(name);
			if (attr != null) {
				return attr.getText();
			}
		} catch (XmlReadException ex) {
		}
		return null;
	}

	/**
	 * Neither the IllegalArgumentException for a missing attribute nor Integer.parseInt's
	 * NumberFormatException is an XmlReadException, so both propagate to the caller.
	 */
	private static int getIntAttribute(Element elem, String name) {
		try {
			String value = getAttribute(elem, name);
			if (value != null)
				return Integer.parseInt(value);
			else
				throw new IllegalArgumentException("Missing attribute '" + name + "'.");
		} catch (XmlReadException ex) {
		}
		return 0;
	}

	/********************************************************************************************************************
	 * Utility methods
	 ********************************************************************************************************************/
	// Looks up the pair whose other half equals value and returns its entry at resultIdx.
	private final Object convertValue(Object array[], Object value, int resultIdx, String param) {
		// The search compares the half of each pair opposite resultIdx. For example, converting
		// "Week" with KEY_INDEX compares the odd entries and returns Period.WEEK. Converting
		// Period.DAY with VALUE_INDEX compares the even entries and returns "Day".
		int matchIdx = 1 - resultIdx;
		for (int i = 0; i < array.length; i += 2) {
			Object srcObj = array[i + matchIdx];
			// The equals call is made on the array entry, so a null value matches nothing and ends
			// in the exception below.
			if (srcObj.equals(value))
				return array[i + resultIdx];
		}
		throw new IllegalArgumentException("Can't convert " + param + ": " + value);
	}
}
