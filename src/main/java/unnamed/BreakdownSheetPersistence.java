/*
 * Saves and loads the breakdown sheet list and its settings as one XML section of an EpsfFile. On
 * save, saveBreakdownSheets builds a BreakdownSheetMgr root. The root holds a preferences block of
 * Name/Value Property elements and a BreakdownSheets block with one BreakdownSheet per strip, each
 * with the strip's fields as attributes, element references and attachments. The text is stored as
 * a section named and typed "BreakdownSheets". On load, loadBreakdownSheets checks the section
 * header, parses the text and walks the same structure back into the given SheetList and
 * ScheduleSettings, using the current application document for sort mode and element lookups. Most
 * failures are logged and the walk goes on, while SeverityException is rethrown to the caller.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Helper class which encapsulates XML persistence of breakdown sheets.
 */
public class BreakdownSheetPersistence {
    /**
     * Set once in the static block; it stays null if the logger lookup throws there.
     */
    private static LogService.Log LOG;
    public static final int DEFAULT_TIME_DIGITS = 4;
    public static final int DEFAULT_SORT_MODE = 0;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Supplies the section version that saveBreakdownSheets writes through formatVersion(); it
     * stays null if the static block's try fails before reaching it.
     */
    public static VersionInfo ESTIMATE_TIME_FORMAT;
    /**
     * The reading methods compare against literal copies of several of these names
     * ("BreakdownSheetMgr", "BreakdownSheets", "BreakdownSheet", "ElementRefs", "ElementRef",
     * "ByActiveBoard"), so a change here must be made there as well or saved files stop loading.
     */
    public static final String TAG_BREAKDOWN_SHEET_MGR = "BreakdownSheetMgr";
    public static final String TAG_PREFERENCES = "BreakdownSheetMgrPreferences";
    public static final String TAG_PROPERTY_LIST = "PropertyList";
    public static final String TAG_PROPERTY = "Property";
    /**
     * A Property element stores one setting as a Name/Value attribute pair, for example
     * Name="AutoSheetNumber" with the text ValueConverter.boolToString produced as Value.
     */
    public static final String ATTR_NAME = "Name";
    public static final String ATTR_VALUE = "Value";
    /**
     * Each property name that writePreferences writes has a matching branch in applyPreference,
     * and a stored name with no branch is ignored on load, so a new setting needs both sides.
     */
    public static final String PROP_HIDE_EMPTY_CATEGORIES = "HideEmptyCategories";
    public static final String PROP_AUTO_SHEET_NUMBER = "AutoSheetNumber";
    public static final String PROP_LOCK_SHEET_NUMBERS = "LockSheetNumbers";
    public static final String PROP_SHEET_SORT_ORDER = "SheetSortOrder";
    public static final String PROP_ADD_NEW_ELEMENTS = "AddNewElementsToBDS";
    public static final String PROP_HIDE_ELEMENT_BOARD_IDS = "HideElementBoardIDs";
    public static final String PROP_GOTO_NEXT_SHEET_CREATES = "GotoNextSheetCreatesSheet";
    public static final String PROP_ESTIMATE_TIME_FORMAT = "EstimateTimeFormat";
    public static final String PROP_COLON = "Colon";
    /**
     * In the file, "ByActiveBoard" stands for the ReportColumns.SCHEDULE_DAY_NUMBER_LABEL sort
     * mode (see getSheetSortOrder and applySortOrder); any other sort mode is written as its own
     * text.
     */
    public static final String SORT_BY_SHEET_NUMBER = "BySheetNumber";
    public static final String SORT_BY_ACTIVE_BOARD = "ByActiveBoard";
    public static final String TAG_BREAKDOWN_SHEETS = "BreakdownSheets";
    public static final String TAG_BREAKDOWN_SHEET = "BreakdownSheet";
    /**
     * Attribute names of a BreakdownSheet element; writeSheetAttributes and readSheetAttributes
     * map each one to the same Strip field, for example SheetNumber to getName/setName, Scenes to
     * getCode/setCode and EstimateTimeB to getHours/setHours.
     */
    public static final String ATTR_BDSID = "BDSID";
    public static final String ATTR_SHEET_NUMBER = "SheetNumber";
    public static final String ATTR_SYNOPSIS = "Synopsis";
    public static final String ATTR_SEQUENCE = "Sequence";
    public static final String ATTR_SCENES = "Scenes";
    public static final String ATTR_IE = "IE";
    public static final String ATTR_DN = "DN";
    public static final String ATTR_SET = "Set";
    public static final String ATTR_LOCATION = "Location";
    public static final String ATTR_SCRIPT_DAY = "ScriptDay";
    public static final String ATTR_SCRIPT_PAGE_NUMBERS = "ScriptPageNumbers";
    public static final String ATTR_NUM_SCRIPT_PAGES = "NumScriptPages";
    public static final String ATTR_UNIT = "Unit";
    public static final String ATTR_ESTIMATE_TIME_B = "EstimateTimeB";
    public static final String ATTR_ESTIMATE_TIME_A = "EstimateTimeA";
    public static final String ATTR_COMMENTS = "Comments";
    public static final String TAG_ELEMENT_REFS = "ElementRefs";
    public static final String TAG_ELEMENT_REF = "ElementRef";
    /**
     * An ElementRef names its element by category name and element name, not by id.
     */
    public static final String ATTR_CATEGORY_NAME = "CategoryName";
    public static final String ATTR_ELEMENT_NAME = "ElementName";
    private static final String PROP_STRIP_IO = "StripIO";

    static {
        try {
            LOG = LogService.getInstance().getLogger(BreakdownSheetPersistence.class);
            // Runs after the logger lookup in the same try, so a BreakdownSheetException from
            // that lookup also skips this assignment.
            ESTIMATE_TIME_FORMAT = VersionInfo.fromParts(4, 0, 0, SchedulerApp.startupDate);
        }
        catch (BreakdownSheetException e) {}
    }   

    /**
     * Writes a property named <code>name</code> into <code>parent</code> with <code>value</code> as its value.
     * 
     * @param parent the element
     * @param name the name of the property.
     * @param value the value of the property.
     * @return the added `Property' element.
     */
    private static Element writeProperty(final Element parent, final String name, final String value) {
        try {
            // Produces <Property Name="..." Value="..."/> under parent. Returns null if the helper
            // throws BreakdownSheetException; no caller here uses the result.
            Element property = XmlHelper.createElement(BreakdownSheetPersistence.TAG_PROPERTY, parent);
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_NAME, property, name);
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_VALUE, property, value);
            return property;
        }
        catch (BreakdownSheetException e) {
            return null;
        }
    }

    /**
     * Turns the document's current sort mode into the stored text: the schedule-day-number label
     * becomes "ByActiveBoard" and any other mode passes through unchanged. applySortOrder reverses
     * this on load, so the label survives a round trip.
     */
    private static String getSheetSortOrder() {
        String sortOrder = SchedulerApp.getDocument().getBreakdownSheets().getSortMode();
        if (sortOrder.equals(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL)) {
            sortOrder = BreakdownSheetPersistence.SORT_BY_ACTIVE_BOARD;
        }
        return sortOrder;
    }

    /**
     * Writes preferences from {@code ScheduleSettings} to XML element.
     * 
     * @param element the XML element that receives the properties values in format ( name, value)
     * @param prefs the {@code ScheduleSettings} object containing the properties.
     * @param sheets the {@code SheetList} containing the properties.
     */
    private static void writePreferences(final Element element,
                                         final ScheduleSettings prefs,
                                         final SheetList sheets) throws SeverityException {
        // One try covers all eight properties, so an exception stops the rest. If the sort order
        // lookup throws, the four properties after it are not written. On load those settings keep
        // the values prefs already holds, except EstimateTimeFormat, which falls back to the
        // colon-separator default.
        try {
            // HideEmptyCategories stores the isShowEmptyCategory flag as it is, and
            // applyPreference hands it back to setShowEmptyCategory, so the value round-trips
            // unchanged.
            writeProperty(element, BreakdownSheetPersistence.PROP_HIDE_EMPTY_CATEGORIES,
                    ValueConverter.boolToString(prefs.isShowEmptyCategory()));

            writeProperty(element, BreakdownSheetPersistence.PROP_AUTO_SHEET_NUMBER,
                    ValueConverter.boolToString(prefs.getSheetAutoNumber()));

            writeProperty(element, BreakdownSheetPersistence.PROP_LOCK_SHEET_NUMBERS,
                    ValueConverter.boolToString(prefs.isSheetLockNumber()));

            // The sort order comes from the open document's sheet list, not from prefs.
            writeProperty(element, BreakdownSheetPersistence.PROP_SHEET_SORT_ORDER, getSheetSortOrder());

            writeProperty(element, BreakdownSheetPersistence.PROP_ADD_NEW_ELEMENTS,
                    ValueConverter.boolToString(prefs.isAddNewElements()));

            writeProperty(element, BreakdownSheetPersistence.PROP_HIDE_ELEMENT_BOARD_IDS,
                    ValueConverter.boolToString(prefs.isHideElementBoardIds()));

            writeProperty(element, BreakdownSheetPersistence.PROP_GOTO_NEXT_SHEET_CREATES,
                    ValueConverter.boolToString(prefs.isGotoNextSheetCreatesSheet()));

            writeProperty(element, BreakdownSheetPersistence.PROP_ESTIMATE_TIME_FORMAT,
                    prefs.getEstimateTimeFormat());
        }
        catch (Exception e) {
            BreakdownSheetPersistence.LOG.error("Can't Write Breakdown Sheet Properties");
            LogHelper.log("Can't Write Breakdown Sheet Properties ", e);
        }
    }

    /**
     * Writes the containing object by creating a {@code TAG_PREFERENCES } node and sub node {@code TAG_PROPERTY_LIST } and calls 
     * {@code writePreferences } to save its internal properties.
     * 
     * @param parentElement the {@code Element } that receives the properties at the end.
     * @param prefs the {@code ScheduleSettings} object containing the properties.
     * @param sheets the {@code SheetList} containing the properties.
     */
    private static void writePreferencesContainer(final Element parentElement,
                                                  final ScheduleSettings prefs,
                                                  final SheetList sheets) throws SeverityException {
        try {
            // Builds BreakdownSheetMgrPreferences, then PropertyList, then the Property elements.
            // readPreferenceList reads only the first PropertyList under the preferences element,
            // so every property must go into this one list.
            final Element propertyList = XmlHelper.createElement(BreakdownSheetPersistence.TAG_PROPERTY_LIST,
                    XmlHelper.createElement(BreakdownSheetPersistence.TAG_PREFERENCES, parentElement));
            writePreferences(propertyList, prefs, sheets);
        }
        catch (BreakdownSheetException e) {
        }
    }

    /**
     * NumScriptPages is taken from the strip's page eighths. If reading them fails, the attribute is
     * written as "", which setScriptPages skips on load.
     */
    private static String getNumScriptPagesText(final Strip strip) {
        String result = "";
        try {
            int pageEighths = strip.getPageEighths();
            result = String.valueOf(pageEighths);
        }
        catch (Exception e) {
            ErrorLog.logError("Invalid NumScripPages value ", e);
        }
        return result;
    }

    private static void writeSheetAttributes(final Element element,
                                             final Strip strip) throws SeverityException {
        try {
            // readSheetAttributes reads each attribute here back into the same Strip field. An
            // exception part way through leaves the later attributes absent, and on load
            // attributeValue returns null for them, which is passed to the setters.
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_BDSID, element, strip.getKey());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_SHEET_NUMBER, element, strip.getName());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_SYNOPSIS, element, strip.getNotes());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_SEQUENCE, element, strip.getComment());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_SCENES, element, strip.getCode());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_IE, element, strip.getCategory());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_DN, element, strip.getSubtype());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_SET, element, strip.getSubcategory());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_LOCATION, element, strip.getSource());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_SCRIPT_DAY, element, strip.getAux2());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_SCRIPT_PAGE_NUMBERS, element, strip.getAux1());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_NUM_SCRIPT_PAGES, element,
                    getNumScriptPagesText(strip));
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_UNIT, element, strip.getAux4());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_ESTIMATE_TIME_B, element, strip.getHours());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_ESTIMATE_TIME_A, element, strip.getUnits());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_COMMENTS, element, strip.getAux3());
        }
        catch (Exception e) {
            LogHelper.log("Can't save Breakdown Sheet Properties ", e);
        }
    }

    /**
     * Writes one ElementRef under the given ElementRefs element, with the element's category name
     * and name; readElementRef later resolves the pair by name in the open document.
     */
    private static void writeElementRef(final Element element,
                                        final Element2 element2) throws SeverityException {
        try {
            final Element elementRef = XmlHelper.createElement(BreakdownSheetPersistence.TAG_ELEMENT_REF, element);
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_CATEGORY_NAME, elementRef, element2.getCategoryName());
            XmlHelper.addAttribute(BreakdownSheetPersistence.ATTR_ELEMENT_NAME, elementRef, element2.getName());
        }
        catch (Exception e) {
            LogHelper.log("Can't Save Breakdown Sheet Element Reference ", e);
        }
    }

    /**
     * True only when the element's category name is non-null and CategoryRegistry.isDefaultName
     * accepts it; a BreakdownSheetException from either call also gives false. Such elements are
     * left out when references are saved and refused when they are loaded.
     */
    private static boolean isSpecialCategory(final Element2 element2) {
        try {
            boolean result = false;
            final String categoryName = element2.getCategoryName();
            if (categoryName == null) {
                return result;
            }
            if (CategoryRegistry.isDefaultName(categoryName)) {
                result = true;
            }
            return result;
        }
        catch (BreakdownSheetException e) {
            return false;
        }
    }

    /**
     * Looks up each key of the strip's cast among the current document's elements and writes a
     * reference for each element it finds. When no document is open, nothing is written, not even
     * an empty ElementRefs element.
     */
    private static void writeElementRefs(final Element element,
                                         final Strip pdfSheetList) throws SeverityException {
        if (SchedulerApp.isNoDocument()) {
            return;
        }
        try {
            final Element elementRefs = XmlHelper.createElement(BreakdownSheetPersistence.TAG_ELEMENT_REFS, element);
            for (final String elementKey : pdfSheetList.cast) {
                final Element2 breakdownElement = SchedulerApp.getDocument().getElements()
                        .getElementById(elementKey);
                // A key with no matching element and an element in a special category are both
                // left out, so the saved reference count can be lower than the cast size.
                if (null != breakdownElement) {
                    if (isSpecialCategory(breakdownElement)) {
                        continue;
                    }
                    writeElementRef(elementRefs, breakdownElement);
                }
            }
        }
        catch (SeverityException E) {
            throw E;
        }
        catch (Exception e) {
            LogHelper.log("Can't Save Breakdown Sheet Element References! ", e);
        }
    }

    /**
     * Children are written as attributes, then one ElementRefs element, then whatever
     * AttachmentXml adds, and readBreakdownSheet reads them in the same order. A
     * BreakdownSheetException leaves the partly written sheet element in the tree.
     */
    private static void writeBreakdownSheet(final Element element,
                                            final Strip strip) throws SeverityException {
        try {
            final Element sheetElement = XmlHelper.createElement(BreakdownSheetPersistence.TAG_BREAKDOWN_SHEET, element);
            writeSheetAttributes(sheetElement, strip);
            writeElementRefs(sheetElement, strip);
            AttachmentXml.writeAttachments(sheetElement, strip);
        }
        catch (BreakdownSheetException e) {
        }
    }

    /**
     * A null list writes no BreakdownSheets element at all, and null entries in the strip list are
     * skipped. For example, strips [A, null, B] give two BreakdownSheet elements, A then B.
     */
    private static void writeBreakdownSheets(final Element element,
                                             final SheetList sheetList) throws SeverityException {
        if (null != sheetList) {
            final Element sheetsElement = XmlHelper.createElement(BreakdownSheetPersistence.TAG_BREAKDOWN_SHEETS, element);
            try {
                final ArrayList strips = sheetList.getStrips();
                final int size = strips.size();
                for (int i = 0; i < size; ++i) {
                    final Strip strip = (Strip) strips.get(i);
                    if (null == strip) {
                        continue;
                    }
                    else {
                        writeBreakdownSheet(sheetsElement, strip);
                    }
                }
            }
            catch (SeverityException e) {
                throw e;
            }
            catch (Exception e) {
                LogHelper.log("Can't save Breakdwon Sheet ", e);
            }
        }
    }

    /**
     * Builds the XML tree: creates BreakdownSheetMgr under element, adds the preferences and then
     * the sheets, and returns the manager element. It returns null only if creating that element
     * fails with an exception other than SeverityException; later failures still return the partly
     * filled element.
     */
    public static Element saveBreakdownSheetMgr(final SheetList sheetList,
                                                final ScheduleSettings prefs,
                                                final Element element) throws SeverityException {
        Element managerElement = null;
        try {
            managerElement = XmlHelper.createElement(BreakdownSheetPersistence.TAG_BREAKDOWN_SHEET_MGR, element);
            writePreferencesContainer(managerElement, prefs, sheetList);
            writeBreakdownSheets(managerElement, sheetList);
        }
        catch (SeverityException e) {
            throw e;
        }
        catch (Exception e) {
            LogHelper.log("Can't save Breakdown Sheet ", e);
        }
        return managerElement;
    }

    /**
     * Resolves one ElementRef by category name and space-normalized element name in the current
     * document and adds the element to the strip through applyCast. Only the element name is
     * normalized; the category name is used exactly as stored. A name that matches nothing, or an
     * element in a special category, is logged and skipped, so one bad reference never stops the
     * rest of the sheet loading.
     */
    private static void readElementRef(final Element element,
                                       final Strip strip) throws SeverityException {
        if (SchedulerApp.isNoDocument()) {
            return;
        }
        try {
            final String elementName = StringConversions.normalizeSpaces(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_ELEMENT_NAME));

            final String categoryName = element.attributeValue(BreakdownSheetPersistence.ATTR_CATEGORY_NAME);

            final Element2 element3 = SchedulerApp.getDocument().getElements()
                    .findElementInCategory(categoryName, elementName);
            if (null == element3) {
                ErrorLog.logError("Error: Element \"" + elementName + "\" doesn't exist in Category ["
                        + categoryName + "]", null);

                return;
            }
            if (isSpecialCategory(element3)) {
                ErrorLog.logError("Invalid element reference!.\nBreakdown Sheet: #  "
                        + strip.getName() + " has an element \""
                        + element3.getName() + "\" of special category [ " + element3.getCategoryName()
                        + " ]", null);

                return;
            }
            strip.applyCast(element3);
        }
        catch (Exception e) {
            LogHelper.log("Can't load Breakdown Sheet Reference Element ", e);
        }
    }

    /**
     * Only ElementRef children are read, each resolved on its own in document order; other child
     * elements are passed over.
     */
    private static void readElementRefs(final Element element,
                                        final Strip strip) throws SeverityException {
        try {
            final Iterator it = element.elementIterator();
            while (it.hasNext()) {
                final Element child = (Element) it.next();
                if (!child.getName().equals("ElementRef")) {
                    continue;
                }
                else {
                    readElementRef(child, strip);
                }
            }
        }
        catch (BreakdownSheetException e) {
        }
    }

    private static void setScriptPages(final Strip strip,
                                       final String    numScriptPages) throws SeverityException {
        try {
            // "" (e.g. from a failed save) and "0" leave the strip's page eighths as they were. A
            // missing attribute (null) or non-numeric text ends in the catch and is only logged.
            if (numScriptPages.equals("") || numScriptPages.equals("0")) {
                return;
            }
            strip.setPageEighths(Integer.parseInt(numScriptPages));
        }
        catch (Exception e) {
            LogHelper.log("Can't set Script Eigth Pages ", e);
        }
    }

    /**
     * Runs before the setters in readSheetAttributes, so each getter still returns the value the
     * strip held before this load. updateCast receives the column label, that earlier value and
     * the new attribute value for Set, Sequence, Script Day, Location and Unit. A
     * BreakdownSheetException stops the remaining calls.
     */
    private static void readSheetTags(final Element element,
                                      final Strip strip) {
        try {
            strip.updateCast(ReportColumns.SET_LABEL, strip.getSubcategory(),
                    element.attributeValue(BreakdownSheetPersistence.ATTR_SET));

            strip.updateCast(ReportColumns.SEQUENCE_LABEL, strip.getComment(),
                    element.attributeValue(BreakdownSheetPersistence.ATTR_SEQUENCE));

            strip.updateCast(ReportColumns.SCRIPT_DAY_LABEL, strip.getAux2(),
                    element.attributeValue(BreakdownSheetPersistence.ATTR_SCRIPT_DAY));

            strip.updateCast(ReportColumns.LOCATION_LABEL, strip.getSource(),
                    element.attributeValue(BreakdownSheetPersistence.ATTR_LOCATION));

            strip.updateCast(ReportColumns.UNIT_LABEL, strip.getAux4(),
                    element.attributeValue(BreakdownSheetPersistence.ATTR_UNIT));
        }
        catch (BreakdownSheetException e) {
        }
    }

    /**
     * Copies the BreakdownSheet attributes into the strip, field for field the reverse of
     * writeSheetAttributes, once readSheetTags has seen the old values.
     */
    private static void readSheetAttributes(final Element element,
                                            final Strip strip) throws SeverityException {
        try {
            readSheetTags(element, strip);
            strip.setKey(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_BDSID));

            strip.setName(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_SHEET_NUMBER));

            strip.setNotes(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_SYNOPSIS));

            strip.setComment(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_SEQUENCE));

            strip.setCode(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_SCENES));

            String ie = element.attributeValue(
                    BreakdownSheetPersistence.ATTR_IE);
            
            String dn = element.attributeValue(
                    BreakdownSheetPersistence.ATTR_DN);
                    
            // When Utility.isEmpty reports IE or DN empty, "Other" is stored instead. A sheet
            // saved with IE="" therefore loads with category "Other", while the other text
            // attributes pass through as read.
            if (Utility.isEmpty(ie)) {
                ie = "Other";
            }
            if (Utility.isEmpty(dn)) {
                dn = "Other";
            }
            
            strip.setCategory(ie);
            strip.setSubtype(dn);
            
            strip.setSubcategory(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_SET));

            strip.setSource(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_LOCATION));

            strip.setAux2(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_SCRIPT_DAY));

            strip.setAux1(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_SCRIPT_PAGE_NUMBERS));

            setScriptPages(strip, element
                    .attributeValue(BreakdownSheetPersistence.ATTR_NUM_SCRIPT_PAGES));

            strip.setAux4(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_UNIT));

            strip.setHours(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_ESTIMATE_TIME_B));

            strip.setUnits(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_ESTIMATE_TIME_A));

            strip.setAux3(element
                    .attributeValue(BreakdownSheetPersistence.ATTR_COMMENTS));
        }
        catch (SeverityException e) {
            throw e;
        }
        catch (Exception e) {
            LogHelper.log("Can't load Breakdown Sheet Attributes ", e);
        }
    }

    /**
     * Builds a fresh Strip from one BreakdownSheet element: first the attributes, then every
     * ElementRefs child (not only the first), then the attachments, resolved through the shared
     * attachments map. It returns null on BreakdownSheetException, and readBreakdownSheets skips
     * that sheet.
     */
    private static Strip readBreakdownSheet(final Element element,
                                            final Map<Integer, Attachment> attachments) throws SeverityException {
        try {
            final Strip strip = new Strip();
            if (null == strip) {
                return strip;
            }
            readSheetAttributes(element, strip);
            final Iterator it = element.elementIterator();
            while (it.hasNext()) {
                final Element child = (Element) it.next();
                if (!child.getName().equals("ElementRefs")) {
                    continue;
                }
                else {
                    readElementRefs(child, strip);
                }
            }
            AttachmentXml.readAttachments(attachments, element, strip);
            return strip;
        }
        catch (BreakdownSheetException e) {
            return null;
        }
    }

    /**
     * Adds each BreakdownSheet child that reads without error to sheetList in document order,
     * skipping other child names and null results. A BreakdownSheetException ends the loop and
     * keeps the sheets already added.
     */
    private static void readBreakdownSheets(final Element element,
                                            final SheetList sheetList,
                                            final Map<Integer, Attachment> attachments) throws SeverityException {
        try {
            final Iterator it = element.elementIterator();
            while (it.hasNext()) {
                final Element child = (Element) it.next();
                if (!child.getName().equals("BreakdownSheet")) {
                    continue;
                }
                else {
                    final Strip strip = readBreakdownSheet(child, attachments);
                    if (null == strip) {
                        continue;
                    }
                    else {
                        sheetList.addSheet(strip);
                    }
                }
            }
        }
        catch (BreakdownSheetException e) {
        }
    }

    /**
     * Reverse of getSheetSortOrder: "ByActiveBoard" becomes the schedule-day-number label, and any
     * other stored text becomes the sort mode unchanged.
     */
    private static void applySortOrder(final String sortOrder,
                                       final SheetList sheetList) {
        try {
            if (sortOrder.equals("ByActiveBoard")) {
                sheetList.setSortMode(ReportColumns.SCHEDULE_DAY_NUMBER_LABEL);
            }
            else {
                sheetList.setSortMode(sortOrder);
            }
        }
        catch (BreakdownSheetException e) {
        }
    }

    /**
     * Sends one stored property to its setter by name and ignores names with no branch, without a
     * log entry. Boolean settings go through ValueConverter.stringToBool, which reads the text
     * that boolToString wrote on save.
     */
    private static void applyPreference(final String name,
                                        final String value,
                                        final ScheduleSettings prefs,
                                        final SheetList sheetList) throws SeverityException {
        try {
            if (name.equals(BreakdownSheetPersistence.PROP_HIDE_EMPTY_CATEGORIES)) {
                prefs.setShowEmptyCategory(ValueConverter.stringToBool(value));
            }
            else if (name.equals(BreakdownSheetPersistence.PROP_AUTO_SHEET_NUMBER)) {
                prefs.setSheetAutoNumber(ValueConverter.stringToBool(value));
            }
            else if (name.equals(BreakdownSheetPersistence.PROP_LOCK_SHEET_NUMBERS)) {
                prefs.setSheetLockNumber(ValueConverter.stringToBool(value));
            }
            else if (name.equals(BreakdownSheetPersistence.PROP_SHEET_SORT_ORDER)) {
                applySortOrder(value, sheetList);
            }
            else if (name.equals(BreakdownSheetPersistence.PROP_ADD_NEW_ELEMENTS)) {
                prefs.setAddNewElements(ValueConverter.stringToBool(value));
            }
            else if (name.equals(BreakdownSheetPersistence.PROP_HIDE_ELEMENT_BOARD_IDS)) {
                prefs.setHideElementBoardIds(ValueConverter.stringToBool(value));
            }
            else if (name.equals(BreakdownSheetPersistence.PROP_GOTO_NEXT_SHEET_CREATES)) {
                prefs.setGotoNextSheetCreatesSheet(ValueConverter.stringToBool(value));
            }
            else if (name.equals(BreakdownSheetPersistence.PROP_ESTIMATE_TIME_FORMAT)) {
                prefs.setEstimateTimeFormat(value);
            }
        }
        catch (Exception e) {
            LogHelper.log("Can't loading Breakdown sheet Preferences ", e);
        }
    }

    /**
     * Applies each Property child in document order and skips those whose Name is empty; a name
     * that appears twice is applied again with its later value.
     */
    private static void readPreferenceProperties(final Element element,
                                                 final ScheduleSettings prefs,
                                                 final SheetList sheetList) throws SeverityException {
        try {
            // Default estimate time format, overridden by a stored property if present.
            final String defaultTimeFormat = SchedulePropertiesPanel.colonSeparator;
            
            applyPreference(PROP_ESTIMATE_TIME_FORMAT, defaultTimeFormat, prefs, sheetList);
            
            final Iterator it = element.elementIterator();
            while (it.hasNext()) {
                final Element next = (Element) it.next();
                if (!next.getName().equals(BreakdownSheetPersistence.TAG_PROPERTY)) {
                    continue;
                }
                final String propertyName = next
                        .attributeValue(BreakdownSheetPersistence.ATTR_NAME);

                final String propertyValue = next
                        .attributeValue(BreakdownSheetPersistence.ATTR_VALUE);

                if (propertyName.toString().equals("")) {
                    continue;
                }
                applyPreference(propertyName, propertyValue, prefs, sheetList);
            }
        }
        catch (BreakdownSheetException e) {
        }
    }

    /**
     * For example, children [X, PropertyList, PropertyList]: X is skipped, the first PropertyList
     * is read, and the loop stops.
     */
    private static void readPreferenceList(final Element element,
                                           final ScheduleSettings prefs,
                                           final SheetList sheetList) throws SeverityException {
        try {
            final Iterator it = element.elementIterator();
            while (it.hasNext()) {
                final Element child = (Element) it.next();
                if (!child.getName().equals(BreakdownSheetPersistence.TAG_PROPERTY_LIST)) {
                    continue;
                }
                else {
                    readPreferenceProperties(child, prefs, sheetList);
                }
                // Reached only after a PropertyList has been read, because non-matching children
                // hit continue first.
                break;
            }
        }
        catch (BreakdownSheetException e) {
        }
    }

    /**
     * Walks the root's children in document order, sending BreakdownSheetMgrPreferences to
     * readPreferenceList and BreakdownSheets to readBreakdownSheets and ignoring other names. A
     * null element, or a root with another name, leaves sheetList and prefs untouched. It returns
     * the sheetList argument on every path that does not throw.
     */
    private static SheetList readBreakdownSheetMgr(final SheetList sheetList,
                                                   final ScheduleSettings prefs,
                                                   final Element element,
                                                   final Map<Integer, Attachment> attachments) throws SeverityException, DocumentException {
        if (null == element) {
            return sheetList;
        }
        try {
            if (!element.getName().equals("BreakdownSheetMgr")) {
                return sheetList;
            }
            final Iterator it = element.elementIterator();
            while (it.hasNext()) {
                final Element child = (Element) it.next();
                if (child.getName().equals("BreakdownSheetMgrPreferences")) {
                    readPreferenceList(child, prefs, sheetList);
                }
                else {
                    if (!child.getName().equals("BreakdownSheets")) {
                        continue;
                    }
                    readBreakdownSheets(child, sheetList, attachments);
                }
            }
        }
        catch (SeverityException e) {
            throw e;
        }
        catch (Exception e) {
            LogHelper.log("Can't save Breakdown Sheet ", e);
        }
        return sheetList;
    }

    /**
     * Parses only after verifySectionNamed accepts the header against its own type; otherwise it
     * returns false and reads nothing. Because readBreakdownSheetMgr returns the list it was
     * given, the result then depends only on whether sheetList is non-null. A parse or read
     * failure other than SeverityException is logged, and the true from the header check is
     * returned.
     */
    public static boolean loadBreakdownSheets(final SheetList sheetList,
                                              final ScheduleSettings prefs,
                                              final Map<Integer, Attachment> attachments,
                                              final EpsfFile sectionFile,
                                              final SectionMap sectionHeader,
                                              final Section section) throws SeverityException {
        boolean loaded = sectionFile.verifySectionNamed(sectionHeader,
                sectionHeader.getType());

        if (loaded) {
            try {
                // Parse without resolving external entities or DTDs.
                final SAXReader reader = new SAXReader();
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // The section text must parse to a BreakdownSheetMgr root; sheetList and prefs are
                // filled in place.
                loaded = (null != readBreakdownSheetMgr(sheetList, prefs, reader
                        .read(new StringReader(section.getSectionText())).getRootElement(), attachments));
            }
            catch (SeverityException e) {
                throw e;
            }
            catch (Exception e) {
                LogHelper.log("Can't load Breakdown Sheet ", e);
            }
        }
        return loaded;
    }

    /**
     * Registers a header named and typed "BreakdownSheets", serializes the whole manager tree to
     * text and stores it under that same name. A false from setSectionData is logged but not
     * reported to the caller.
     */
    public static void saveBreakdownSheets(final SheetList sheetList,
                                           final ScheduleSettings prefs,
                                           final EpsfFile sectionFile) throws SeverityException {
        try {
            final SectionMap header = new SectionMap();
            final String sectionName = "BreakdownSheets";
            header.setName(sectionName);
            header.setType(sectionName);
            // If ESTIMATE_TIME_FORMAT is null, the exception here is logged by the last catch
            // before any section is added.
            header.setVersion(BreakdownSheetPersistence.ESTIMATE_TIME_FORMAT.formatVersion());
            sectionFile.addSection(header);
            final Section section = new Section();
            // saveBreakdownSheetMgr receives a null parent, and the manager element it returns
            // becomes the root of a new dom4j document, whose asXML text is the section body.
            section.setSectionText(DocumentHelper.createDocument(
                    saveBreakdownSheetMgr(sheetList, prefs, (Element) null)).asXML());

            if (!sectionFile.setSectionData(section, sectionName)) {
                ErrorLog.logError("Can't save Breakdown Sheet section ", null);
            }
        }
        catch (SeverityException e) {
            throw e;
        }
        catch (Exception e) {
            LogHelper.log("Can't save Breakdown Sheet Section ", e);
        }
    }
}
