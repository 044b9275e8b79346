/*
 * Saves a DOOD print layout, made of a DoodPreferences object and a PageFormat, as XML text inside
 * a named section of an EpsfFile, and restores both objects from that text. saveDoodLayout
 * registers a section header, has writeDoodLayout build a DOODLayoutMgr element tree from the
 * settings, and stores the tree's XML as the section text. loadDoodLayout checks the section
 * header first. readDoodLayout then parses the stored text with SAXReader, and parseDoodLayout
 * copies each recognized element back into the same settings and page format objects the caller
 * passed in. The orientation helpers translate between PageFormat's integer codes and the names
 * kept in the Orientation attribute. The static block sets the logger and the version key that
 * both paths rely on.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Reads and writes a DOOD layout (print settings plus page format) as the XML text of a
 * "DOODLayoutMgr" section in a EpsfFile. The tag and attribute names below define the format
 * that the writer and the parser must both follow.
 */
public class DoodIO
{
    /**
     * Logger used by writeDoodLayout and parseDoodLayout; assigned once in the static block.
     */
    private static final LogService.Log log;
    public static final int PRIMARY_KIND = 4;
    public static final int SECONDARY_KIND = 0;
    public static final int TERTIARY_KIND = 1;
    /**
     * Version key whose formatVersion text saveDoodLayout writes into each new section header;
     * built once in the static block.
     */
    public static final VersionInfo layoutSectionKey;
    /**
     * These names match the string literals the methods below write and compare, but the methods
     * use the literals rather than these constants. Renaming a constant alone therefore changes
     * nothing, and changing a literal on one side only would break reading of layouts saved by the
     * other.
     */
    public static final String DOOD_LAYOUTS_TAG = "DOODLayouts";
    public static final String DOOD_LAYOUT_TAG = "DOODLayout";
    public static final String PROPERTY_LIST_TAG = "PropertyList";
    public static final String PROPERTY_TAG = "Property";
    public static final String NAME_ATTR = "Name";
    public static final String VALUE_ATTR = "Value";
    public static final String PAGE_FORMAT_TAG = "PageFormat";
    public static final String PAPER_TAG = "Paper";
    public static final String ORIENTATION_ATTR = "Orientation";
    public static final String WIDTH_ATTR = "Width";
    public static final String HEIGHT_ATTR = "Height";
    public static final String PRINTABLE_RECT_ATTR = "PrintableRect";
    public static final String START_DAY_ABBREVIATION = "StartDayAbbreviation";
    public static final String WORK_DAY_ABBREVIATION = "WorkDayAbbreviation";
    public static final String HOLD_DAY_ABBREVIATION = "HoldDayAbbreviation";
    public static final String DROP_DAY_ABBREVIATION = "DropDayAbbreviation";
    public static final String PICKUP_DAY_ABBREVIATION = "PickupDayAbbreviation";
    public static final String FINISH_DAY_ABBREVIATION = "FinishDayAbbreviation";
    public static final String HOLIDAY_DAY_ABBREVIATION = "HolidayDayAbbreviation";
    public static final String COMPANY_TRAVEL_DAY_ABBREVIATION = "CompanyTravelDayAbbreviation";
    public static final String SKIP_NAMES_AFTER_FIRST_PAGE = "SkipNamesAfterFirstPage";
    public static final String FIT_DAY_ABBREVIATION = "FitDayAbbreviation";
    public static final String REHEARSAL_DAY_ABBREVIATION = "RehearsalDayAbbreviation";
    public static final String TRAVEL_DAY_ABBREVIATION = "TravelDayAbbreviation";
    public static final String PRINT_DOOD = "PrintDOOD";
    public static final String HEADER_TEXT = "HeaderText";
    public static final String FOOTER_TEXT = "FooterText";
    public static final String LINE1 = "Line1";
    public static final String LINE2 = "Line2";
    public static final String LEFT_TEXT = "LeftText";
    public static final String CENTER_TEXT = "CenterText";
    public static final String RIGHT_TEXT = "RightText";
    public static final String FONT_TAG = "Font";
    public static final String FONT_NAME_ATTR = "Name";
    public static final String SIZE_ATTR = "Size";
    public static final String STYLE_ATTR = "Style";
    /**
     * Orientation names that orientationName and orientationCode map to and from PageFormat codes
     * 0, 1 and 2.
     */
    public static final String ORIENTATION_LANDSCAPE = "LANDSCAPE";
    public static final String ORIENTATION_PORTRAIT = "PORTRAIT";
    public static final String ORIENTATION_REVERSE_LANDSCAPE = "REVERSE_LANDSCAPE";
    /**
     * Same text as the source name passed to ErrorLog.logError by the orientation helpers and by
     * parseDoodLayout.
     */
    private static final String DOOD_IO_SOURCE = "DOODIO";
    
    /**
     * Maps PageFormat.LANDSCAPE (0), PORTRAIT (1) and REVERSE_LANDSCAPE (2) to their names. Any
     * other code, for example 7, is logged and written as PORTRAIT, so the Orientation attribute
     * holds a name that orientationCode can read back.
     */
    private static String orientationName(final int orientation) {
        try {
            switch (orientation) {
                case 0: {
                    return "LANDSCAPE";
                }
                case 1: {
                    return "PORTRAIT";
                }
                case 2: {
                    return "REVERSE_LANDSCAPE";
                }
                default: {
                    ErrorLog.logError("Unknown page orientation: " + orientation, "DOODIO", "getPageFormatOrientation(int)", null);
                    return "PORTRAIT";
                }
            }
        }
        catch (DoodRuntimeException ex) {
            // A DoodRuntimeException gives null, which writeDoodLayout then passes on as the
            // attribute value.
            return null;
        }
    }
    
    /**
     * Inverse of orientationName. Matching is exact and case-sensitive: "REVERSE_LANDSCAPE" gives
     * 2, while "portrait", an empty string or a missing attribute finds no match, is logged and
     * becomes 1 (PORTRAIT).
     */
    private static int orientationCode(final String orientationStr) {
        // -1 marks "no match yet" until one of the three names is found.
        int orientation = -1;
        if (!Utility.isEmpty(orientationStr)) {
            if (orientationStr.equals("PORTRAIT")) {
                orientation = 1;
            }
            else if (orientationStr.equals("LANDSCAPE")) {
                orientation = 0;
            }
            else if (orientationStr.equals("REVERSE_LANDSCAPE")) {
                orientation = 2;
            }
        }
        if (orientation < 0) {
            ErrorLog.logError("Unknown page orientation: '" + orientationStr + "'", "DOODIO", "getPageFormatOrientation(String)", null);
            orientation = 1;
        }
        return orientation;
    }
    
    /**
     * Appends one Property child with Name and Value attributes. parseDoodLayout's PropertyList
     * branch looks the pair up by its Name. A DoodRuntimeException yields null.
     */
    private static Element addProperty(final Element parent, final String propertyName, final String propertyValue) {
        try {
            final Element element = XmlHelper.createElement("Property", parent);
            XmlHelper.addAttribute("Name", element, propertyName);
            XmlHelper.addAttribute("Value", element, propertyValue);
            return element;
        }
        catch (DoodRuntimeException ex) {
            return null;
        }
    }
    
    /**
     * Builds DOODLayoutMgr > DOODLayouts > DOODLayout with four children (PropertyList,
     * PageFormat, HeaderText and FooterText) and returns the DOODLayoutMgr element.
     * parseDoodLayout expects exactly this nesting: it starts from that root and descends three
     * levels to reach the four children, so adding or removing a level here breaks loading.
     */
    private static Element writeDoodLayout(final DoodPreferences settings, final PageFormat pageFormat, final Element parent) {
        try {
            final Element mgrElement = XmlHelper.createElement("DOODLayoutMgr", parent);
            final Element layoutsElement = XmlHelper.createElement("DOODLayouts", mgrElement);
            final Element layoutElement = XmlHelper.createElement("DOODLayout", layoutsElement);
            final Element propertyListElement = XmlHelper.createElement("PropertyList", layoutElement);
            // Thirteen Property entries follow. Eleven are day codes stored as given, and two are
            // flags turned into text by ValueConverter.boolToString and read back with
            // stringToBool.
            addProperty(propertyListElement, "StartDayAbbreviation", settings.getStartCode());
            addProperty(propertyListElement, "WorkDayAbbreviation", settings.getWorkCode());
            addProperty(propertyListElement, "HoldDayAbbreviation", settings.getHoldCode());
            addProperty(propertyListElement, "DropDayAbbreviation", settings.getDropCode());
            addProperty(propertyListElement, "PickupDayAbbreviation", settings.getPickupCode());
            addProperty(propertyListElement, "FinishDayAbbreviation", settings.getFinishCode());
            addProperty(propertyListElement, "HolidayDayAbbreviation", settings.getHolidayCode());
            addProperty(propertyListElement, "CompanyTravelDayAbbreviation", settings.getCompanyTravelCode());
            addProperty(propertyListElement, "SkipNamesAfterFirstPage", ValueConverter.boolToString(settings.isSkipNames()));
            addProperty(propertyListElement, "FitDayAbbreviation", settings.getFittingCode());
            addProperty(propertyListElement, "RehearsalDayAbbreviation", settings.getRehearsalCode());
            addProperty(propertyListElement, "TravelDayAbbreviation", settings.getTravelCode());
            addProperty(propertyListElement, "PrintDOOD", ValueConverter.boolToString(settings.isPrintDood()));
            final Element pageFormatElement = XmlHelper.createElement("PageFormat", layoutElement);
            // Orientation is stored by name, not by code, through orientationName.
            XmlHelper.addAttribute("Orientation", pageFormatElement, orientationName(pageFormat.getOrientation()));
            final Paper paper = pageFormat.getPaper();
            final Element paperElement = XmlHelper.createElement("Paper", pageFormatElement);
            // Paper sizes come in 1/72-inch units and are stored in inches. parseDoodLayout
            // converts them back with PageUnits.toPoints.
            XmlHelper.addAttribute("Width", paperElement, ValueConverter.doubleToString(PageUnits.toInches(paper.getWidth())));
            // Height is converted the same way as Width, so a 792-point page height is stored as
            // 11 inches.
            XmlHelper.addAttribute("Height", paperElement, ValueConverter.doubleToString(PageUnits.toInches(paper.getHeight())));
            // PrintableRect holds the imageable area as one rectangle string in inches.
            // parseDoodLayout rebuilds it with stringToRectangle and PageUnits.toPoints and passes
            // x, y, width and height to Paper.setImageableArea.
            XmlHelper.addAttribute("PrintableRect", paperElement, ValueConverter.rectangleToString(PageUnits.toInches(new Rectangle2D.Double(paper.getImageableX(), paper.getImageableY(), paper.getImageableWidth(), paper.getImageableHeight()))));
            final Element headerElement = XmlHelper.createElement("HeaderText", layoutElement);
            final Element header1Element = XmlHelper.createElement("Line1", headerElement);
            final Element header2Element = XmlHelper.createElement("Line2", headerElement);
            XmlHelper.addAttribute("LeftText", header1Element, settings.getTitle());
            XmlHelper.addAttribute("CenterText", header1Element, settings.getSubtitle());
            XmlHelper.addAttribute("RightText", header1Element, settings.getFooter());
            XmlHelper.addAttribute("LeftText", header2Element, settings.getCaption());
            XmlHelper.addAttribute("CenterText", header2Element, settings.getLabel());
            XmlHelper.addAttribute("RightText", header2Element, settings.getNote());
            // The header font is written from three separate getters. Size goes through
            // Float.toString, so 12 becomes "12.0". The reader parses it as a float and truncates
            // it to int, so a size of 10.5 comes back as 10.
            final Element headerFontElement = XmlHelper.createElement("Font", headerElement);
            XmlHelper.addAttribute("Name", headerFontElement, settings.getFontName());
            XmlHelper.addAttribute("Style", headerFontElement, Integer.toString(settings.getFontStyle()));
            XmlHelper.addAttribute("Size", headerFontElement, Float.toString(settings.getFontSize()));
            // The footer has only Line1 (remark, prefix, suffix) and its own Font taken from the
            // print font getters, which parseDoodLayout restores with setPrintFont.
            final Element footerElement = XmlHelper.createElement("FooterText", layoutElement);
            final Element footer1Element = XmlHelper.createElement("Line1", footerElement);
            XmlHelper.addAttribute("LeftText", footer1Element, settings.getRemark());
            XmlHelper.addAttribute("CenterText", footer1Element, settings.getPrefix());
            XmlHelper.addAttribute("RightText", footer1Element, settings.getSuffix());
            final Element footerFontElement = XmlHelper.createElement("Font", footerElement);
            XmlHelper.addAttribute("Name", footerFontElement, settings.getPrintFontName());
            XmlHelper.addAttribute("Style", footerFontElement, Integer.toString(settings.getPrintFontStyle()));
            XmlHelper.addAttribute("Size", footerFontElement, Float.toString(settings.getPrintFontSize()));
            // Logged after every element has been added, just before the root is returned.
            DoodIO.log.info(" Dood prefrences saved ");
            // This root becomes the document root in saveDoodLayout.
            return mgrElement;
        }
        catch (DoodRuntimeException ex) {
            // A DoodRuntimeException returns null instead of the partly built tree.
            return null;
        }
    }
    
    /**
     * Parses the section's text into a dom4j document, hands its root element to parseDoodLayout
     * and returns that method's result. A failure to set a parser feature is rethrown as
     * DocumentException, and reader.read reports malformed text the same way; loadDoodLayout logs
     * both.
     */
    private static DoodPreferences readDoodLayout(final DoodPreferences settings, final PageFormat pageFormat, final Section sectionData) throws ReportException, DocumentException, SeverityException {
        try {
            final SAXReader reader = new SAXReader();
            try {
                // Keep external entities and DTDs out of the parsed section text
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (SAXException saxException) {
                throw new DocumentException(saxException);
            }
            return parseDoodLayout(settings, pageFormat, reader.read(new StringReader(sectionData.getSectionText())).getRootElement());
        }
        catch (DoodRuntimeException ex) {
            // A DoodRuntimeException returns null, which loadDoodLayout reports as false.
            return null;
        }
    }
    
    /**
     * Copies values from the tree into settings and pageFormat in place and returns settings.
     * Children are matched by element name, so their order within a layout does not matter.
     * Anything the tree lacks keeps its current value, except the five header texts seeded below.
     */
    private static DoodPreferences parseDoodLayout(final DoodPreferences settings, final PageFormat pageFormat, final Element parent) throws ReportException, SeverityException {
        try {
            // Seeds five header strings with brace placeholders built from ReportColumns labels. A
            // HeaderText element overwrites them, so a layout without one prints these defaults.
            settings.setTitle("{" + ReportColumns.TODAYS_DATE_LABEL + "}");
            settings.setSubtitle("{" + ReportColumns.PICTURE_TITLE_LABEL + "}");
            settings.setFooter("Page {" + ReportColumns.PAGE_NUMBER_LABEL + "} of {" + ReportColumns.TOTAL_PAGES_LABEL + "}");
            settings.setCaption("{" + ReportColumns.TIME_LABEL + "}");
            settings.setLabel("{" + ReportColumns.REPORT_NAME_LABEL + "}");
            // Walks root > layouts > layout > sections
            final Iterator layoutsIterator = parent.elementIterator();
            while (layoutsIterator.hasNext()) {
                // Children and grandchildren of the root are entered without checking their names.
                // Several DOODLayout elements are therefore all processed, and later ones
                // overwrite values set by earlier ones.
                final Iterator layoutIterator = ((Element)layoutsIterator.next()).elementIterator();
                while (layoutIterator.hasNext()) {
                    final Iterator sectionIterator = ((Element)layoutIterator.next()).elementIterator();
                    while (sectionIterator.hasNext()) {
                        final Element element = (Element)sectionIterator.next();
                        // Null elements and elements with an empty name are skipped, and names
                        // other than the four handled below are ignored without a log entry.
                        if (null != element) {
                            final String elementName = element.getName();
                            if (!Utility.isEmpty(elementName)) {
                                if (elementName.equals("PropertyList")) {
                                    // Only children named Property count. A child with an empty
                                    // element name is logged and skipped, and one with an empty
                                    // Name attribute is skipped silently.
                                    final Iterator propertyIterator = element.elementIterator();
                                    while (propertyIterator.hasNext()) {
                                        final Element property = (Element)propertyIterator.next();
                                        if (null == property) {
                                            continue;
                                        }
                                        final String propertyName = property.getName();
                                        if (Utility.isEmpty(propertyName)) {
                                            DoodIO.log.error("No DOOD properties found");
                                            LogHelper.log("No DOOD properties found.", (Throwable)null);
                                            continue;
                                        }
                                        if (propertyName.equals("Property")) {
                                            final String attributeName = property.attributeValue("Name");
                                            if (Utility.isEmpty(attributeName)) {
                                                continue;
                                            }
                                            // A missing Value attribute gives null from dom4j, and
                                            // that null is passed straight to the setter.
                                            final String attributeValue = property.attributeValue("Value");
                                            if (attributeName.equals("StartDayAbbreviation")) {
                                                settings.setStartCode(attributeValue);
                                            }
                                            else if (attributeName.equals("WorkDayAbbreviation")) {
                                                settings.setWorkCode(attributeValue);
                                            }
                                            else if (attributeName.equals("HoldDayAbbreviation")) {
                                                settings.setHoldCode(attributeValue);
                                            }
                                            else if (attributeName.equals("DropDayAbbreviation")) {
                                                settings.setDropCode(attributeValue);
                                            }
                                            else if (attributeName.equals("PickupDayAbbreviation")) {
                                                settings.setPickupCode(attributeValue);
                                            }
                                            else if (attributeName.equals("FinishDayAbbreviation")) {
                                                settings.setFinishCode(attributeValue);
                                            }
                                            else if (attributeName.equals("HolidayDayAbbreviation")) {
                                                settings.setHolidayCode(attributeValue);
                                            }
                                            else if (attributeName.equals("CompanyTravelDayAbbreviation")) {
                                                settings.setCompanyTravelCode(attributeValue);
                                            }
                                            else if (attributeName.equals("SkipNamesAfterFirstPage")) {
                                                settings.setSkipNames(ValueConverter.stringToBool(attributeValue));
                                            }
                                            else if (attributeName.equals("RehearsalDayAbbreviation")) {
                                                settings.setRehearsalCode(attributeValue);
                                            }
                                            else if (attributeName.equals("FitDayAbbreviation")) {
                                                settings.setFittingCode(attributeValue);
                                            }
                                            else if (attributeName.equals("TravelDayAbbreviation")) {
                                                settings.setTravelCode(attributeValue);
                                            }
                                            else if (attributeName.equals("PrintDOOD")) {
                                                settings.setPrintDood(ValueConverter.stringToBool(attributeValue));
                                            }
                                            else {
                                                // Unrecognized names are logged without stopping the
                                                // loop, so a layout with extra properties still
                                                // loads the known ones.
                                                DoodIO.log.error("Unknown DOOD property");
                                                ErrorLog.logError("Unknown DOOD property: '" + attributeName + "'", "DOODIO", "toObject", null);
                                            }
                                        }
                                    }
                                }
                                else if (elementName.equals("PageFormat")) {
                                    // Without a Paper child the whole PageFormat element,
                                    // orientation included, is ignored and only an error is
                                    // logged.
                                    final Element paperElement = element.element("Paper");
                                    if (null != paperElement) {
                                        pageFormat.setOrientation(orientationCode(element.attributeValue("Orientation")));
                                        // A fresh Paper replaces the page format's paper, with its
                                        // size and imageable area both set from the stored inches.
                                        final Paper paper = new Paper();
                                        // Inches go back to points here: at 72 points per inch, a
                                        // stored Width of 8.5 becomes 612.
                                        final double width = PageUnits.toPoints(ValueConverter.stringToDouble(paperElement.attributeValue("Width")));
                                        final double height = PageUnits.toPoints(ValueConverter.stringToDouble(paperElement.attributeValue("Height")));
                                        final Rectangle2D printable = PageUnits.toPoints(ValueConverter.stringToRectangle(paperElement.attributeValue("PrintableRect")));
                                        paper.setSize(width, height);
                                        paper.setImageableArea(printable.getX(), printable.getY(), printable.getWidth(), printable.getHeight());
                                        pageFormat.setPaper(paper);
                                    }
                                    else {
                                        ErrorLog.logError("No page format.", null);
                                    }
                                }
                                else if (elementName.equals("HeaderText")) {
                                    // Line1, Line2 and Font are looked up independently. Each
                                    // missing one is logged and leaves its fields as they were,
                                    // which for title through label means the seeded placeholders.
                                    final Element header1Element = element.element("Line1");
                                    if (null != header1Element) {
                                        settings.setTitle(header1Element.attributeValue("LeftText"));
                                        settings.setSubtitle(header1Element.attributeValue("CenterText"));
                                        settings.setFooter(header1Element.attributeValue("RightText"));
                                    }
                                    else {
                                        ErrorLog.logError("No header LINE1 text.", null);
                                    }
                                    final Element header2Element = element.element("Line2");
                                    if (null != header2Element) {
                                        settings.setCaption(header2Element.attributeValue("LeftText"));
                                        settings.setLabel(header2Element.attributeValue("CenterText"));
                                        settings.setNote(header2Element.attributeValue("RightText"));
                                    }
                                    else {
                                        ErrorLog.logError("No header LINE2 text.", null);
                                    }
                                    final Element headerFontElement = element.element("Font");
                                    if (null != headerFontElement) {
                                        // The font is built from the name, the style code and the
                                        // float size cast to int, then applied with setFont. The
                                        // writer took these parts from getFontName, getFontStyle
                                        // and getFontSize.
                                        final Font headerFont = new Font(headerFontElement.attributeValue("Name"), ValueConverter.stringToInt(headerFontElement.attributeValue("Style")), (int)ValueConverter.stringToFloat(headerFontElement.attributeValue("Size")));
                                        settings.setFont(headerFont);
                                    }
                                    else {
                                        ErrorLog.logError("No header font.", null);
                                    }
                                }
                                else if (elementName.equals("FooterText")) {
                                    final Element footer1Element = element.element("Line1");
                                    if (null != footer1Element) {
                                        settings.setRemark(footer1Element.attributeValue("LeftText"));
                                        settings.setPrefix(footer1Element.attributeValue("CenterText"));
                                        settings.setSuffix(footer1Element.attributeValue("RightText"));
                                    }
                                    else {
                                        ErrorLog.logError("No footer LINE1 text.", null);
                                    }
                                    final Element footerFontElement = element.element("Font");
                                    if (null != footerFontElement) {
                                        // Built the same way as the header font but stored with
                                        // setPrintFont, matching the print font getters the writer
                                        // uses.
                                        final Font footerFont = new Font(footerFontElement.attributeValue("Name"), ValueConverter.stringToInt(footerFontElement.attributeValue("Style")), (int)ValueConverter.stringToFloat(footerFontElement.attributeValue("Size")));
                                        settings.setPrintFont(footerFont);
                                    }
                                    else {
                                        ErrorLog.logError("No footer font.", null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return settings;
        }
        catch (DoodRuntimeException ex) {
            return null;
        }
    }
    
    /**
     * Returns false without parsing when EpsfFile.verifySectionNamed rejects the header. Otherwise
     * the result comes from whether readDoodLayout returned a settings object. A ReportException
     * propagates to the caller, while other exceptions from parsing, such as a DocumentException
     * for bad XML, are only logged.
     */
    public static boolean loadDoodLayout(final DoodPreferences settings, final PageFormat pageFormat, final EpsfFile sectionFile, final SectionMap sectionHeader, final Section sectionData) throws ReportException, SeverityException {
        boolean success = sectionFile.verifySectionNamed(sectionHeader, sectionHeader.getType());
        if (success) {
            try {
                success = (null != readDoodLayout(settings, pageFormat, sectionData));
            }
            catch (ReportException e) {
                throw e;
            }
            catch (Exception e2) {
                LogHelper.log("Can't read DOOD data.", e2);
            }
        }
        return success;
    }
    
    /**
     * Registers a section named and typed DOODLayoutMgr and stamps it with layoutSectionKey's
     * version text. It then sets the section's data to the XML of a document whose root is the
     * tree from writeDoodLayout. The header is added before the data is set under the same name.
     */
    public static void saveDoodLayout(final DoodPreferences settings, final PageFormat pageFormat, final EpsfFile sectionFile) throws ReportException, SeverityException {
        final SectionMap sectionHeader = new SectionMap();
        // Name and type are both DOODLayoutMgr, the same text as the root element writeDoodLayout
        // creates. loadDoodLayout verifies the header against its type.
        final String sectionName = "DOODLayoutMgr";
        sectionHeader.setName(sectionName);
        sectionHeader.setType(sectionName);
        sectionHeader.setVersion(DoodIO.layoutSectionKey.formatVersion());
        sectionFile.addSection(sectionHeader);
        final Section sectionData = new Section(true);
        // writeDoodLayout is given no parent, and the element it returns becomes the root of the
        // new document.
        final Document document = DocumentHelper.createDocument(writeDoodLayout(settings, pageFormat, (Element)null));
        sectionData.setSectionText(document.asXML());
        // A refused setSectionData is logged rather than thrown.
        if (!sectionFile.setSectionData(sectionData, sectionName)) {
            LogHelper.log("Can't save '" + sectionName + "' section.", (Throwable)null);
        }
    }
    
    static {
        // Runs once when the class loads. It creates the logger and builds the version key from
        // the fixed parts 4, 0, 1 and SchedulerApp.startupDate. A DoodRuntimeException here is
        // rethrown, so class initialization fails.
        try {
            log = LogService.getInstance().getLogger(DoodIO.class);
            layoutSectionKey = VersionInfo.fromParts(4, 0, 1, SchedulerApp.startupDate);
        }
        catch (DoodRuntimeException ex) {
            throw ex;
        }
    }
}
