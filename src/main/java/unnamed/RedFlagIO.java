package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads and writes the red flag names and red flag entries as an XML section
 * of a settings file, and holds the XML keys used for them.
 */
public class RedFlagIO {
	/** Current Major File Version for this handler */
	public static final int VERSION_MAJOR = 4;
	/** Current Minor File Version for this handler */
	public static final int VERSION_MINOR = 0;
	/** Current Build Version for this handler */
	public static final int VERSION_BUILD = 0;
	/** Current File Version for this handler */
	public static final VersionInfo FILE_VERSION;
	static {
		try {
			// If the version cannot be built, class initialization fails, so no red flag section
			// can be read or written.
			FILE_VERSION = VersionInfo.fromParts(VERSION_MAJOR, VERSION_MINOR, VERSION_BUILD, SchedulerApp.startupDate);
		} catch (SignalException fai) {
			throw new IllegalArgumentException();
		}
	}
	/** DOM Key for RedFlagMgr */
	public static final String RED_FLAG_MGR = "RedFlagMgr";
	/** DOM Key for RedFlagNameList */
	public static final String RED_FLAG_NAME_LIST = "RedFlagNameList";
	/** DOM Key for RedFlagName */
	public static final String RED_FLAG_NAME = "RedFlagName";
	/** DOM Key of ApplyToDOOD */
	public static final String APPLY_TO_DOOD = "ApplyToDOOD";
	/** DOM Key for RedFlagEntryList */
	public static final String RED_FLAG_ENTRY_LIST = "RedFlagEntryList";
	/** DOM Key for RedFlagEntry */
	public static final String RED_FLAG_ENTRY = "RedFlagEntry";
	/** DOM key for Name */
	public static final String NAME = "Name";
	/** DOM key for Date */
	public static final String DATE = "Date";
	/** DOM key for Note */
	public static final String NOTE = "Note";
	/** DOM key for Category */
	public static final String CATEGORY = "Category";
	/** DOM key for Element */
	public static final String ELEMENT = "Element";
	/** DOM Key for SortRedFlagsBy */
	public static final String SORT_RED_FLAGS_BY = "SortRedFlagsBy";
	/** DOM Key for SortOrderRedFlags */
	public static final String SORT_ORDER_RED_FLAGS = "SortOrderRedFlags";
	/** DOM Key for SortOrder */
	public static final String SORT_ORDER = "SortOrder";
	/** DOM Key for DOODStatus */
	public static final String DOOD_STATUS = "DOODStatus";
	private static final LogService.Log log = LogService.getInstance().getLogger(RedFlagIO.class);
	
	/**
	 * Writes one "Name" child under r holding the flag name and its sort order, and returns null
	 * on SignalException. readNameList reads every child of the list, whatever its tag.
	 */
	private static Element toNameElement(FlagNameChecker fnc, Element r) throws ScheduleException {
		Element e;
		try {
			e = XmlHelper.createElement(NAME, r);
			XmlHelper.addAttribute(NAME, e, fnc.getName());
			XmlHelper.addAttribute(SORT_ORDER, e, ValueConverter.intToString(fnc.getSortOrder()));
		} catch (SignalException fai) {
			return null;
		}
		return e;
	}
	
	/**
	 * Field mapping that readEntry must mirror: type to Name, date to Date, description to Note,
	 * address1 to Category, address2 to Element, and event flags to DOODStatus as a decimal
	 * integer.
	 */
	private static Element toEntryElement(CellSpec cs, Element r) throws ScheduleException {
		Element e;
		try {
			e = XmlHelper.createElement(RED_FLAG_ENTRY, r);
			XmlHelper.addAttribute(NAME, e, cs.getType());
			XmlHelper.addAttribute(DATE, e, DateUtils.formatDateOnly(cs.getDate()));
			XmlHelper.addAttribute(NOTE, e, cs.getDescription());
			XmlHelper.addAttribute(CATEGORY, e, cs.getAddress1());
			XmlHelper.addAttribute(ELEMENT, e, cs.getAddress2());
			XmlHelper.addAttribute(DOOD_STATUS, e, Integer.toString(cs.getEventFlags()));
		} catch (SignalException fai) {
			return null;
		}
		return e;
	}
	
	/**
	 * Sort settings are written first, then the name list, then the entry list. readRedFlags
	 * matches the two lists by tag, so their order here does not affect reading.
	 */
	private static Element toRedFlagsElement(BookingRegistry bm, EntryRegistry rfs, Element r) throws ScheduleException {
		Element e;
		try {
			e = XmlHelper.createElement(RED_FLAG_MGR, r);
			ScheduleKeys.writeSortSettings(bm.getSequenceKey(), bm.getSequenceNumber(), 0, e);
			writeNameList(bm, e);
			writeEntryList(rfs, e);
		} catch (SignalException fai) {
			return null;
		}
		return e;
	}
	
	/**
	 * Null items in the sorted list are skipped, so they are not saved.
	 */
	private static void writeNameList(BookingRegistry bm, Element r) throws ScheduleException {
		Element e = XmlHelper.createElement(RED_FLAG_NAME_LIST, r);
		ArrayList al = bm.getSortedItems();
		int i = 0;
		int sz = al.size();
		Object obj;
		FlagNameChecker fnc;

		for (i = 0; i < sz; i++) {
			obj = al.get(i);
			fnc = (FlagNameChecker) obj;
			if (null != fnc) {
				toNameElement(fnc, e);
			}
		}
	}
	
	private static void writeEntryList(EntryRegistry rfs, Element r) throws ScheduleException {
		try {
			Element e = XmlHelper.createElement(RED_FLAG_ENTRY_LIST, r);
			// SortRedFlagsBy holds the store's count and SortOrderRedFlags its enabled flag.
			// readEntryList reads them back under the same keys.
			XmlHelper.addAttribute(SORT_RED_FLAGS_BY, e, ValueConverter.intToString(rfs.getCount()));
			XmlHelper.addAttribute(SORT_ORDER_RED_FLAGS, e, ValueConverter.boolToString(rfs.isEnabled()));
			ArrayList al = rfs.getAllEntries();
			int i = 0;
			int sz = al.size();
			Object obj;
			CellSpec cellSpec;

			for (i = 0; i < sz; i++) {
				obj = al.get(i);
				cellSpec = (CellSpec) obj;
				if (null != cellSpec) {
					toEntryElement(cellSpec, e);
				}
			}
		} catch (SignalException fai) {
			return;
		}
	}
	
	/**
	 * If SignalException is thrown after the name is set, the checker keeps the name with its sort
	 * order unchanged.
	 */
	private static void readName(Element r, FlagNameChecker fnc) {
		try {
			fnc.setName(XmlHelper.getAttributeValue(NAME, r));
			fnc.setSortOrder(ValueConverter.stringToInt(XmlHelper.getAttributeValue(SORT_ORDER, r)));
		} catch (SignalException fai) {
			return;
		}
	}
	
	private static void readEntry(Element r, CellSpec cs) {
		cs.setType(XmlHelper.getAttributeValue(NAME, r));
		cs.setDescription(XmlHelper.getAttributeValue(NOTE, r));
		cs.setAddress1(XmlHelper.getAttributeValue(CATEGORY, r));
		cs.setAddress2(XmlHelper.getAttributeValue(ELEMENT, r));
		// A missing or unparseable date falls back to the current time instead of failing the
		// entry.
		Date d = DateUtils.parseDateOnly(XmlHelper.getAttributeValue(DATE, r));
		if (d == null) {
			d = new Date();
		}
		cs.setDate(d);
		// A bad DOODStatus is logged and becomes 0, so one bad attribute does not drop the whole
		// entry.
		try {
			int eventFlag = (Integer.valueOf(XmlHelper.getAttributeValue(DOOD_STATUS, r))).intValue();
			cs.setEventFlags(eventFlag);
		} catch (Exception fai) {
			log.error("Can't read flag attributes");
			ErrorLog.logError("Can't read flag attributes.", fai);
			cs.setEventFlags(0);
		}
	}
	
	private static FlagNameChecker parseName(Element r) throws ScheduleException {
		FlagNameChecker fnc;
		try {
			fnc = new FlagNameChecker();
			if (fnc == null) {
				return null;
			}
			readName(r, fnc);
		} catch (SignalException fai) {
			return null;
		}
		return fnc;
	}
	
	private static CellSpec parseEntry(Element r) throws ScheduleException {
		CellSpec cs;
		try {
			cs = new CellSpec();
			if (cs == null) {
				return null;
			}
			readEntry(r, cs);
		} catch (SignalException fai) {
			return null;
		}
		return cs;
	}
	
	/**
	 * Each child element goes to updateItem whatever its tag. Children that fail to parse are
	 * skipped.
	 */
	private static void readNameList(BookingRegistry bm, Element r) throws ScheduleException {
		if (r == null) {
			return;
		}
		Iterator i = r.elementIterator();
		while (i.hasNext()) {
			Element e = (Element) i.next();
			FlagNameChecker flagNameChecker = parseName(e);
			if (flagNameChecker == null) {
				continue;
			}
			bm.updateItem(flagNameChecker);
		}
	}
	
	private static void readEntryList(EntryRegistry rfs, Element r) throws ScheduleException {
		if (r == null) {
			return;
		}
		// When either attribute is absent, "1" is used for it.
		int i = ValueConverter.stringToInt(XmlHelper.getAttributeValue(SORT_RED_FLAGS_BY, r, "1"));
		rfs.setCount(i);
		boolean b = ValueConverter.stringToBool(XmlHelper.getAttributeValue(SORT_ORDER_RED_FLAGS, r, "1"));
		rfs.setEnabled(b);
		Iterator j = r.elementIterator();
		while (j.hasNext()) {
			Element e = (Element) j.next();
			// Unlike readRedFlags, this tag match ignores case. Other children are ignored.
			if (e.getName().equalsIgnoreCase(RED_FLAG_ENTRY)) {
				CellSpec cs = parseEntry(e);
				if (cs == null) {
					continue;
				}
				rfs.addEntry(cs);
			}
		}
	}
	
	/**
	 * Children other than the two list tags are ignored. The registry is returned even when root
	 * is null.
	 */
	private static BookingRegistry readRedFlags(BookingRegistry bm, EntryRegistry rfs, Element r) throws ScheduleException {
		if (r == null) {
			return bm;
		}
		Iterator i = r.elementIterator();
		while (i.hasNext()) {
			Element e = (Element) i.next();
			if (e.getName().equals(RED_FLAG_NAME_LIST)) {
				readNameList(bm, e);
			} else if (e.getName().equals(RED_FLAG_ENTRY_LIST)) {
				readEntryList(rfs, e);
			}
		}
		return bm;
	}
	
	private static boolean tryLoadRedFlags(
			BookingRegistry bm,
			EntryRegistry rfs,
			SettingsFile sf,
			SectionMap sh,
			ReportData rpt) throws ScheduleException {
		boolean b = false;
		// An unverified section returns false without parsing its text.
		b = sf.verifySectionNamed(sh, sh.getType());
		if (b) {
			try {
				Document xdoc = null;
				SAXReader reader = new SAXReader();
				// entities outside the document resolve to empty text
				reader.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				xdoc = reader.read(new StringReader(rpt.getSectionText()));
				b = readRedFlags(bm, rfs, xdoc.getRootElement()) != null;

			} catch (ScheduleException fse) {
				throw fse;
			} catch (Exception fai) {
				log.error("Can't check section data");
				ErrorLog.logError("Can't check section data.", fai);
			}
		}
		return b;
	}
	
	/**
	 * SignalException turns into false, but ScheduleException still propagates.
	 */
	public static boolean loadRedFlags(
			BookingRegistry bm,
			EntryRegistry rfs,
			SettingsFile sf,
			SectionMap sh,
			ReportData rpt) throws ScheduleException {
		try {
			return tryLoadRedFlags(bm, rfs, sf, sh, rpt);
		} catch (SignalException fai) {
			return false;
		}
	}
	
	/**
	 * The section header, named and typed "RedFlags" and stamped with FILE_VERSION, is added
	 * before its data is set under the same name. A failed set is only logged, not thrown.
	 */
	public static void saveRedFlags(BookingRegistry bm, EntryRegistry rfs, SettingsFile sf) throws ScheduleException {
		SectionMap sh = new SectionMap();
		String sectionName = "RedFlags";
		sh.setName(sectionName);
		sh.setType(sectionName);
		sh.setVersion(FILE_VERSION.formatVersion());
		sf.addSection(sh);
		boolean b = false;
		ReportData rpt = new ReportData(true);
		StringBuffer sb = new StringBuffer();
		Document xdoc = DocumentHelper.createDocument(toRedFlagsElement(bm, rfs, (Element) null));
		sb.append(xdoc.asXML());
		rpt.setSectionText(sb.toString());
		b = sf.setSectionData(rpt, sectionName);
		if (!b) {
			ErrorLog.logError("Can't save " + '\'' + sectionName + "' section.", (Throwable) null);
		}
	}
	
	/**
	 * Builds a throwaway checker only to call ensureDefaults. SignalException is swallowed.
	 */
	public static void initialize() {
		try {
			FlagNameChecker fc = new FlagNameChecker();
			fc.ensureDefaults();
		} catch (SignalException fai) {
			return;
		}
	}
}
