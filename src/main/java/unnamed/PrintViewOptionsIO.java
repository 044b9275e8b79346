package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads and writes the schedule print view options as an XML section
 * of a settings file.
 */
public final class PrintViewOptionsIO {
    /**
     * Used only by readAttributes. toElement writes the same names as literals, so a rename must
     * change both places.
     */
    private static final String KEY_STRIPS_COLOR = "StripsColor";
    private static final String KEY_STRIPS_LINE = "StripsLine";
    private static final String KEY_BLACK_DAY_BREAKS = "BlackDayBreaks";
    private static final String KEY_INCLUDE_SCHEDULE = "IncludeSchedule";
    private static final String KEY_INCLUDE_UNSCHEDULE = "IncludeUnschedule";
    private static final String KEY_INCLUDE_AREA_HEADER = "IncludeAreaHeader";
    private static final String KEY_INCLUDE_BANNER = "IncludeBanner";
    private static final String KEY_INCLUDE_DAY_BREAKS = "IncludeDayBreaks";
    private static final String KEY_INCLUDE_HEADER_BOARD = "IncludeHeaderBoard";
    private static final String KEY_LEFT_OFFSET = "LeftOffset";
    private static final String KEY_STRIPS_SPACE = "StripsSpace";

    private static final LogService.Log log =
          LogService.getInstance().getLogger(PrintViewOptionsIO.class);

    public static final int VERSION_MAJOR = 4;
    public static final int VERSION_MINOR = 0;
    public static final int VERSION_BUILD = 0;
	public static final VersionInfo FILE_VERSION;
	
	static {
		try {
			// If the version cannot be built, class initialization fails and no print options can
			// be saved or loaded.
			FILE_VERSION = VersionInfo.fromParts(VERSION_MAJOR, VERSION_MINOR, VERSION_BUILD, SchedulerApp.startupDate);
		} catch (PrintOptionsException fai) {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Converts the print view options into an XML element.
	 * @param obj the print view options
	 * @return the element holding the options as attributes
	 */
	private static Element toElement(SchedulePrintViewModel obj) {
		try {
			// The root has no parent, and every option is an attribute on it. Booleans go through
			// boolToString and the two integers through intToString, matching the converters used
			// in readAttributes.
			Element returnElement = XmlHelper.createElement("PrintViewOptions", null);
			XmlHelper.addAttribute("StripsColor", returnElement, ValueConverter.boolToString(obj.getStripsColor()));
			XmlHelper.addAttribute("StripsLine", returnElement, ValueConverter.boolToString(obj.getStripsLine()));
			XmlHelper.addAttribute("BlackDayBreaks", returnElement, ValueConverter.boolToString(obj.getBlackDayBreaks()));
			XmlHelper.addAttribute("IncludeSchedule", returnElement, ValueConverter.boolToString(obj.getIncludeSchedule()));
			XmlHelper.addAttribute("IncludeUnschedule", returnElement, ValueConverter.boolToString(obj.getIncludeUnschedule()));
			XmlHelper.addAttribute("IncludeAreaHeader", returnElement, ValueConverter.boolToString(obj.getIncludeAreaHeader()));
			XmlHelper.addAttribute("IncludeBanner", returnElement, ValueConverter.boolToString(obj.getIncludeBanner()));
			XmlHelper.addAttribute("IncludeDayBreaks", returnElement, ValueConverter.boolToString(obj.getIncludeDayBreaks()));
			XmlHelper.addAttribute("IncludeHeaderBoard", returnElement, ValueConverter.boolToString(obj.getIncludeHeaderBoard()));
			XmlHelper.addAttribute("LeftOffset", returnElement, ValueConverter.intToString(obj.getLeftOffset()));
			XmlHelper.addAttribute("StripsSpace", returnElement, ValueConverter.intToString(obj.getStripsSpace()));
			log.info(" Print view model to xml");
			return returnElement;
		} catch (PrintOptionsException fai) {
			return null;
		}
	}
	
	/**
	 * Parses the section text into the given model.
	 * @param d the model to fill
	 * @param rpt the section data holding the XML text
	 * @return the model
	 */
	private static SchedulePrintViewModel parseXml(SchedulePrintViewModel d, Section rpt) throws ScheduleException, DocumentException {
		// Only the attributes of the root element are read. Its child elements are never examined.
		try {
			SAXReader reader = new SAXReader();
			// entities outside the document resolve to empty text
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document xdoc = reader.read(new StringReader(rpt.getSectionText()));
			log.info("Converting data from xml to object form");
			return readAttributes(d, xdoc.getRootElement());
		} catch (PrintOptionsException fai) {
			return null;
		}
	}
	
	/**
	 * Copies the attributes of the given element into the model.
	 * @param d the model to fill
	 * @param r XML root element
	 * @return the model
	 */
	private static SchedulePrintViewModel readAttributes(SchedulePrintViewModel d, Element r) {
		// Attribute names must match exactly, including case. Unknown attributes are ignored, and
		// options whose attribute is absent keep their current model value. On
		// PrintOptionsException, values already applied stay set and null is returned.
		try {
			Attribute a;
			Iterator i = r.attributeIterator();
			while (i.hasNext()) {
				a = (Attribute) i.next();
				String k = a.getName();
				if (null != k) {
					String v = a.getValue();
					if (k.equals(KEY_STRIPS_COLOR)) {
						d.setStripsColor(ValueConverter.stringToBool(v));
					} else if (k.equals(KEY_STRIPS_LINE)) {
						d.setStripsLine(ValueConverter.stringToBool(v));
					} else if (k.equals(KEY_BLACK_DAY_BREAKS)) {
						d.setBlackDayBreaks(ValueConverter.stringToBool(v));
					} else if (k.equals(KEY_INCLUDE_SCHEDULE)) {
						d.setIncludeSchedule(ValueConverter.stringToBool(v));
					} else  if (k.equals(KEY_INCLUDE_UNSCHEDULE)) {
						d.setIncludeUnschedule(ValueConverter.stringToBool(v));
					} else  if (k.equals(KEY_INCLUDE_AREA_HEADER)) {
						d.setIncludeAreaHeader(ValueConverter.stringToBool(v));
					} else  if (k.equals(KEY_INCLUDE_BANNER)) {
						d.setIncludeBanner(ValueConverter.stringToBool(v));
					} else  if (k.equals(KEY_INCLUDE_DAY_BREAKS)) {
						d.setIncludeDayBreaks(ValueConverter.stringToBool(v));
					} else  if (k.equals(KEY_INCLUDE_HEADER_BOARD)) {
						d.setIncludeHeaderBoard(ValueConverter.stringToBool(v));
					} else  if (k.equals(KEY_LEFT_OFFSET)) {
						d.setLeftOffset(ValueConverter.stringToInt(v));
					} else  if (k.equals(KEY_STRIPS_SPACE)) {
						d.setStripsSpace(ValueConverter.stringToInt(v));
					}
				}
			}
		} catch (PrintOptionsException fai) {
			return null;
		}
		return d;
	}
	
	/**
	 * Verifies the section and loads the print view options from its XML.
	 * @param d of type SchedulePrintViewModel
	 * @param sf of type EpsfFile
	 * @param sh of type SectionMap
	 * @param rpt of type Section
	 * @return boolean
	 */
	public static boolean load(SchedulePrintViewModel d, EpsfFile sf, SectionMap sh, Section rpt) throws ScheduleException {
		// The section must verify before it is parsed. The caller's model is filled in place, and
		// reassigning d only tells whether parsing returned non-null.
		boolean b = sf.verifySectionNamed(sh, sh.getType());
		if (b) {
			try {
				d = parseXml(d, rpt);
				b = null != d;
			} catch (ScheduleException fse) {
				throw fse;
			} catch (Exception e) {
				log.error("Can't read schedule printing settings");
				ErrorLog.logError("Can't read schedule printing settings.", e);
			}
		}
		log.info("Reading schedule printing settings");
		return b;
	}
	
	/**
	 * Saves the print view options as an XML section.
	 * @param d of type SchedulePrintViewModel
	 * @param sf of type EpsfFile
	 */
	public static void save(SchedulePrintViewModel d, EpsfFile sf) throws ScheduleException, SeverityException {
		// The header name, its type, the root tag and the setSectionData name are all
		// "PrintViewOptions". load finds the section by that type.
		boolean b = false;
		SectionMap sh = new SectionMap();
		sh.setName("PrintViewOptions");
		sh.setType("PrintViewOptions");
		sh.setVersion(FILE_VERSION.formatVersion());
		sf.addSection(sh);
		Section rpt = new Section(true);
		StringBuffer sb = new StringBuffer();
		Document xdoc = DocumentHelper.createDocument(toElement(d));
		sb.append(xdoc.asXML());
		rpt.setSectionText(sb.toString());
		b = sf.setSectionData(rpt, "PrintViewOptions");
		if (!b) {
			log.error("Can't save section");
			ErrorLog.logError("Can't save " + '\'' + "PrintViewOptions" + "' section.", (Throwable) null);
		}
		log.info("Saving section");
	}
}
