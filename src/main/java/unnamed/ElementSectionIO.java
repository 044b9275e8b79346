/*
 * Saves an element store and its linking preferences as one XML section of a storage file, and
 * reads such a section back. On save, saveElements registers an "ElementMgr" section header
 * carrying the version, then writeElementMgr builds a node holding the preferences and one Element
 * node per sorted element, and the XML text becomes the section data. On load, loadElements
 * verifies the header, parseSectionText parses the text with external entities and external DTDs
 * switched off, readElementMgr resets the linking preferences to defaults, and each element node
 * goes through readElement into the store. Attachments are written and read through AttachmentXml,
 * with the caller's map of attachments loaded so far.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ElementSectionIO {
    /**
     * Assigned once in the static initializer below.
     */
    private static final LogService.Log log;

    /**
     * The static initializer passes 4, 0, 0 as literals rather than these constants, so a version
     * change has to be made in both places.
     */
    public static final int VERSION_MAJOR = 4;
    public static final int VERSION_MINOR = 0;
    public static final int VERSION_PATCH = 0;
    /**
     * Built in the static initializer and written into the section header by saveElements through
     * formatVersion.
     */
    public static final VersionInfo version;
    public static final String NAME_ATTR = "Name";
    public static final String CATEGORY_NAME_ATTR = "CategoryName";
    public static final String BOARD_ID_ATTR = "BoardID";
    public static final String LOCK_BOARD_ID_ATTR = "LockBoardID";
    public static final String SORT_ORDER_ATTR = "SortOrder";
    public static final String EXCLUDE_FROM_STRIPBOARD_ATTR = "ExcludeFromStripboard";
    public static final String ALLOW_DOOD_DROP_PICKUP_ATTR = "AllowDOODDropPickup";
    public static final String ALLOW_DOOD_HOLD_DAYS_ATTR = "AllowDOODHoldDays";
    public static final String MIN_DAYS_BETWEEN_DROP_PICKUP_ATTR = "MinDaysBetweenDropPickup";
    public static final String DEFAULT_ANCHOR_NAME_ATTR = "DefaultAnchorName";
    public static final String LINKED_ELEMENTS_TAG = "LinkedElements";
    public static final String LINKED_ELEMENT_TAG = "LinkedElement";
    public static final String ANCHOR_NAME_ATTR = "AnchorName";
    public static final String ELEMENTS_TAG = "Elements";
    public static final String PROPERTY_TAG = "Property";
    public static final String DATE_TIME_CREATED_ATTR = "DateTimeCreated";
    public static final String DATE_TIME_CHANGED_ATTR = "DateTimeChanged";
    public static final String ELEMENT_MGR_PREFERENCES_TAG = "ElementMgrPreferences";
    public static final String PROPERTY_LIST_TAG = "PropertyList";
    /**
     * Same text as NAME_ATTR, so a property's name and an element's name use the same attribute
     * key.
     */
    public static final String PROPERTY_NAME_ATTR = "Name";
    public static final String VALUE_ATTR = "Value";
    public static final String INSERT_LINKED_ELEMENTS = "InsertLinkedElements";
    public static final String REMOVE_LINKED_ELEMENTS = "RemoveLinkedElements";
    /**
     * Stored values of the two linking options. For inserting, "0" means never, "1" confirm and
     * "2" automatic; for removing, "0" means never, "1" confirm and "2" automatic.
     */
    public static final String OPTION_TWO = "2";
    public static final String OPTION_ONE = "1";
    public static final String OPTION_ZERO = "0";
    /**
     * The logError calls below pass the same text "ElementIO" as a literal.
     */
    private static final String LOG_SOURCE = "ElementIO";

    /**
     * Returns true only when a registry is given, a category with this name exists and that
     * category has an item with the property's name. A null registry, an unknown category or any
     * Exception raised by the lookup gives false; the exception is logged and not rethrown.
     */
    private static boolean isPropertyActive(String propertyName, String categoryName, CategoryRegistry categories) throws ScheduleException {
        boolean result = false;
        try {
            if (null == categories) {
                return result;
            }
            Category category = categories.findCategoryByName(categoryName);
            if (category != null) {
                return category.getItem(propertyName) != null;
            }
        } catch (Exception e) {
            log.error("Can't validate category property");
            ErrorLog.logError("Can't validate category property '" + propertyName + "'", e);
        }

        return result;
    }

    /**
     * Appends one Element node under the given parent and returns it, or returns null when no
     * document is open, when the element is null, when its category is excluded, or when a
     * SectionAbortException stops the write. writeElementMgr ignores the returned value, so a
     * skipped element simply leaves no node in the section.
     */
    private static Element writeElement(Element2 elementData, Element element) throws ScheduleException {
        try {
            Element elementNode = null;
            // Categories come from the open document, so without one nothing can be checked and
            // nothing is written.
            if (SchedulerApp.isNoDocument()) {
                return null;
            }

            CategoryRegistry categories = SchedulerApp.getDocument().getCategories();
            if (null != elementData) {
                String categoryName = elementData.getCategoryName();
                // Elements with no category or with either of the two report labels as category
                // are not saved; elementNode is still null here.
                if (null == categoryName || categoryName.equals(ReportColumns.DN_LABEL) || categoryName.equals(ReportColumns.IE_LABEL)) {
                    return elementNode;
                }

                elementNode = XmlHelper.createElement("Element", element);
                // Each attribute is read back by the branch with the same name in readElement, so
                // every getter here must stay paired with its setter there: getComment with
                // setComment, isBoardIdLocked with setBoardIdLocked, and so on.
                XmlHelper.addAttribute("Name", elementNode, elementData.getName());
                XmlHelper.addAttribute("CategoryName", elementNode, categoryName);
                XmlHelper.addAttribute("BoardID", elementNode, elementData.getBoardId());
                XmlHelper.addAttribute("LockBoardID", elementNode, ValueConverter.boolToString(elementData.isBoardIdLocked()));
                XmlHelper.addAttribute("SortOrder", elementNode, ValueConverter.intToString(elementData.getOrder()));
                XmlHelper.addAttribute("ExcludeFromStripboard", elementNode, ValueConverter.boolToString(elementData.isExcludeFromStripboard()));
                XmlHelper.addAttribute("AllowDOODDropPickup", elementNode, ValueConverter.boolToString(elementData.isAllowDrop()));
                XmlHelper.addAttribute("AllowDOODHoldDays", elementNode, ValueConverter.boolToString(elementData.isAllowHold()));
                XmlHelper.addAttribute("MinDaysBetweenDropPickup", elementNode, ValueConverter.intToString(elementData.getMinDaysBetween()));
                XmlHelper.addAttribute("DefaultAnchorName", elementNode, elementData.getAnchor());

                // For each stored property, two cases drop it with a log entry: the key "Board
                // ID", and a key the element's category does not list as an item. For example,
                // with properties "Board ID" and one active property, only one Property node is
                // written.
                for (Map.Entry entry : (Set<Map.Entry>) elementData.getProperties().entrySet()) {
                    if ("Board ID".equals(entry.getKey())) {
                        // The board ID is written as an attribute, not as a property
                        ErrorLog.logError("Board ID of element '" + elementData.getName() + "' is set to '" + elementData.getBoardId() + "'.", "ElementIO", "toElement(element,parent)", (Throwable) null);
                        continue;
                    }

                    String key = (String) entry.getKey();
                    if (!isPropertyActive(key, categoryName, categories)) {
                        ErrorLog.logError("Element property '" + key + "' is not active in category '" + categoryName + "'.", (Throwable) null);
                        continue;
                    }

                    Element propertyNode = XmlHelper.createElement("Property", elementNode);
                    XmlHelper.addAttribute("Name", propertyNode, (String) entry.getKey());
                    // The value goes in as CDATA text, not as a Value attribute; readElement reads
                    // it back with getText.
                    propertyNode.addCDATA((String) entry.getValue());
                }

                // Links are written in index order from 0 to getLinkCount() - 1, and
                // readLinkedElements adds them back in document order, so their order survives a
                // round trip.
                if (elementData.hasLinks()) {
                    Element linkedNode = XmlHelper.createElement("LinkedElements", elementNode);

                    for (int i = 0; i < elementData.getLinkCount(); ++i) {
                        Element linkNode = XmlHelper.createElement("LinkedElement", linkedNode);
                        XmlHelper.addAttribute("Name", linkNode, elementData.getLinkedName(i));
                        XmlHelper.addAttribute("CategoryName", linkNode, elementData.getLinkedCategory(i));
                        XmlHelper.addAttribute("AnchorName", linkNode, elementData.getLinkedAnchor(i));
                    }
                }

                AttachmentXml.writeAttachments(elementNode, elementData);
            }

            return elementNode;
        } catch (SectionAbortException ex) {
            return null;
        }
    }

    /**
     * Writes the ElementMgr node with its preferences first and then an Elements node;
     * saveElements passes a null parent and wraps the returned node in a new document.
     */
    private static Element writeElementMgr(ElementStore elementMgr, ScheduleSettings preferences, Element element) throws ScheduleException {
        try {
            Element mgrNode = XmlHelper.createElement("ElementMgr", element);
            writePreferences(mgrNode, preferences);
            Element elementsNode = XmlHelper.createElement("Elements", mgrNode);
            // The sorted order decides the order of Element nodes, and readElementMgr adds them
            // back in that same document order.
            ArrayList list = elementMgr.getAllSortedElements();
            int size = list.size();

            for (int i = 0; i < size; ++i) {
                Element2 elementData = (Element2) list.get(i);
                if (null != elementData) {
                    writeElement(elementData, elementsNode);
                }
            }

            return mgrNode;
        } catch (SectionAbortException ex) {
            return null;
        }
    }

    /**
     * Produces ElementMgrPreferences > PropertyList > Property, the nesting that readPreferences
     * and readPropertyList walk on load.
     */
    private static void writePreferences(Element element, ScheduleSettings preferences) throws ScheduleException {
        try {
            Element preferencesNode = XmlHelper.createElement("ElementMgrPreferences", element);
            Element prefsNode = XmlHelper.createElement("PropertyList", preferencesNode);
            writeLinkingPreferences(prefsNode, preferences);
        } catch (SectionAbortException ex) {
        }

    }

    /**
     * Turns the two linking settings into option strings. Insert: never gives "0", else confirm
     * gives "1", otherwise "2". Remove: automatic gives "2", else never gives "0", otherwise "1".
     * For example, insert confirm with remove never writes "1" and "0". Any exception is logged,
     * so a failure here still lets the rest of the section save.
     */
    private static void writeLinkingPreferences(Element element, ScheduleSettings preferences) throws ScheduleException {
        try {
            String insertOption = "2";
            // Never is tested before confirm, so if both report true the stored value is "0".
            if (preferences.isInsertNever()) {
                insertOption = "0";
            } else if (preferences.isInsertConfirm()) {
                insertOption = "1";
            }

            addProperty(element, "InsertLinkedElements", insertOption);
            String removeOption = "1";
            // Automatic is tested before never, so if both report true the stored value is "2".
            if (preferences.isRemoveAutomatic()) {
                removeOption = "2";
            } else if (preferences.isRemoveNever()) {
                removeOption = "0";
            }

            addProperty(element, "RemoveLinkedElements", removeOption);
        } catch (Exception e) {
            log.error("Can't save linking preferences");
            ErrorLog.logError("Can't save linking preferences.", e);
        }

    }

    /**
     * Unlike element properties, a preference property keeps its value in a Value attribute;
     * returns null if a SectionAbortException stops the write.
     */
    private static Element addProperty(Element element, String name, String value) {
        try {
            Element propertyNode = XmlHelper.createElement("Property", element);
            XmlHelper.addAttribute("Name", propertyNode, name);
            XmlHelper.addAttribute("Value", propertyNode, value);
            return propertyNode;
        } catch (SectionAbortException ex) {
            return null;
        }
    }

    /**
     * Fills the given element from the node's attributes, then its Property children, links and
     * attachments, and returns the same object. Attribute names are matched exactly; unknown ones
     * are logged and ignored, and attributes without a name are skipped.
     */
    private static Element2 readElement(Element2 elementData, Element element, Map<Integer, Attachment> attachments) throws ScheduleException {
        Iterator attrIterator = element.attributeIterator();

        while (attrIterator.hasNext()) {
            Attribute attrNode = (Attribute) attrIterator.next();
            String name = attrNode.getName();
            if (null == name) {
                continue;
            }

            if (name.equals("Name")) {
                elementData.setName(attrNode.getValue());
            } else if (name.equals("CategoryName")) {
                elementData.setCategoryName(attrNode.getValue());
            } else if (name.equals("BoardID")) {
                elementData.setBoardId(attrNode.getValue());
            } else if (name.equals("LockBoardID")) {
                // stringToBool and stringToInt read back what boolToString and intToString wrote
                // in writeElement.
                elementData.setBoardIdLocked(ValueConverter.stringToBool(attrNode.getValue()));
            } else if (name.equals("SortOrder")) {
                elementData.setOrder(ValueConverter.stringToInt(attrNode.getValue()));
            } else if (name.equals("ExcludeFromStripboard")) {
                elementData.setExcludeFromStripboard(ValueConverter.stringToBool(attrNode.getValue()));
            } else if (name.equals("AllowDOODDropPickup")) {
                elementData.setAllowDrop(ValueConverter.stringToBool(attrNode.getValue()));
            } else if (name.equals("AllowDOODHoldDays")) {
                elementData.setAllowHold(ValueConverter.stringToBool(attrNode.getValue()));
            } else if (name.equals("MinDaysBetweenDropPickup")) {
                elementData.setMinDaysBetween(ValueConverter.stringToInt(attrNode.getValue()));
            } else if (name.equals("DefaultAnchorName")) {
                elementData.setAnchor(attrNode.getValue());
            } else {
                ErrorLog.logError("Unknown element attribute: '" + name + "'", "ElementIO", "toObject(element,section,fileAttachments)", (Throwable) null);
            }
        }

        Iterator propertyIterator = element.elementIterator("Property");

        while (propertyIterator.hasNext()) {
            Element propertyNode = (Element) propertyIterator.next();
            // A "Board ID" property is refused and logged, since the board ID comes only from the
            // BoardID attribute read above.
            if (!"Board ID".equals(XmlHelper.getAttributeValue("Name", propertyNode))) {
                elementData.setProperty(XmlHelper.getAttributeValue("Name", propertyNode), propertyNode.getText());
                continue;
            }

            ErrorLog.logError("Board ID of element '" + elementData.getName() + "' already set to '" + elementData.getBoardId() + "'.", "ElementIO", "toObject(element,section, fileAttachments)", (Throwable) null);
        }

        readLinkedElements(element, elementData);
        AttachmentXml.readAttachments(attachments, element, elementData);
        return elementData;
    }

    /**
     * Only the first LinkedElements child is read; each LinkedElement under it adds one link from
     * its Name, CategoryName and AnchorName attributes.
     */
    private static void readLinkedElements(Element element, Element2 elementData) throws ScheduleException {
        try {
            Element linkedNode = element.element("LinkedElements");
            if (linkedNode != null) {
                Iterator linkIterator = linkedNode.elementIterator("LinkedElement");
                while (linkIterator.hasNext()) {
                    Element linkNode = (Element) linkIterator.next();
                    elementData.addLink(XmlHelper.getAttributeValue("Name", linkNode), XmlHelper.getAttributeValue(
                            "CategoryName", linkNode), XmlHelper.getAttributeValue("AnchorName", linkNode));
                }
            }

        } catch (SectionAbortException ex) {
        }
    }

    /**
     * The root of the parsed section text is the ElementMgr node. A DocumentException from parsing
     * propagates to loadElements, which logs it and reports false; a SectionAbortException gives
     * null instead.
     */
    private static ElementStore readElementMgrSection(ElementStore elementMgr, ScheduleSettings preferences, Section section, Map<Integer, Attachment> attachments) throws ScheduleException, DocumentException {
        try {
            Document document = parseSectionText(section.getSectionText());
            Element mgrNode = document.getRootElement();
            return readElementMgr(elementMgr, preferences, mgrNode, attachments);
        } catch (SectionAbortException ex) {
            return null;
        }
    }

    /**
     * The three features switch off external general entities, external parameter entities and
     * loading of an external DTD before reading. A reader that rejects a feature throws
     * SAXException, which is rethrown as DocumentException so callers handle one parse error type.
     */
    private static Document parseSectionText(String text) throws DocumentException {
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            throw new DocumentException(e.getMessage(), e);
        }
        return reader.read(new StringReader(text));
    }

    private static ElementStore readElementMgr(ElementStore elementMgr, ScheduleSettings preferences, Element element, Map<Integer, Attachment> attachments) throws ScheduleException {
        try {
            // These defaults match the fallback branches of applyLinkingPreference, so a section
            // with no preferences, or missing one property, loads as insert automatic and remove
            // confirm.
            preferences.setInsertAutomatic();
            preferences.setRemoveConfirm();
            if (null != element) {
                Iterator iterator = element.elementIterator();

                while (iterator.hasNext()) {
                    Element child = (Element) iterator.next();
                    if (child.getName().equals("ElementMgrPreferences")) {
                        // Passes the ElementMgr node, not the child; readPreferences finds the
                        // preferences node by name itself.
                        readPreferences(element, preferences);
                    } else if (child.getName().equals("Elements")) {
                        // Reads the first Elements child by name; every child under it is read as
                        // an element whatever its tag name.
                        Element elementsNode = element.element("Elements");
                        Iterator elementIterator = elementsNode.elementIterator();

                        while (true) {
                            if (!elementIterator.hasNext()) {
                                break;
                            }

                            // Each node fills a fresh Element2, which is added to the store with
                            // addElementQuietly.
                            Element2 elementData = readElement(new Element2(), (Element) elementIterator.next(), attachments);
                            if (null != elementData) {
                                elementMgr.addElementQuietly(elementData);
                            }
                        }
                    }
                }
            }

            return elementMgr;
        } catch (SectionAbortException ex) {
            return null;
        }
    }

    /**
     * Returns false if the header fails verifySectionNamed or the read is aborted.
     * ScheduleException propagates. Any other exception is logged and gives false.
     */
    public static boolean loadElements(ElementStore elementMgr, ScheduleSettings preferences, Map<Integer, Attachment> attachments, EpsfFile storage, SectionMap section, Section stream) throws ScheduleException {
        // The section is read only when the storage accepts the header under its own type;
        // otherwise false is returned without parsing.
        boolean loaded = storage.verifySectionNamed(section, section.getType());
        if (loaded) {
            try {
                ElementStore newElementMgr = readElementMgrSection(elementMgr, preferences, stream, attachments);
                // A null from the reading chain means a SectionAbortException stopped it, which
                // counts as a failed load.
                loaded = null != newElementMgr;
            } catch (ScheduleException ex) {
                throw ex;
            } catch (Exception e) {
                ErrorLog.logError("Can't read elements.", e);
                loaded = false;
            }
        }

        return loaded;
    }

    /**
     * Only the first PropertyList under ElementMgrPreferences is applied. When the preferences
     * node is absent this is logged, and the defaults set by readElementMgr stay.
     */
    private static void readPreferences(Element element, ScheduleSettings preferences) throws ScheduleException {
        Element preferencesNode = element.element("ElementMgrPreferences");
        if (null != preferencesNode) {
            Iterator iterator = preferencesNode.elementIterator();

            while (iterator.hasNext()) {
                Element child = (Element) iterator.next();
                if (child.getName().equals("PropertyList")) {
                    readPropertyList(child, preferences);
                    break;
                }
            }
        } else {
            ErrorLog.logError("No element linking preferences found.", (Throwable) null);
        }
    }

    private static void readPropertyList(Element element, ScheduleSettings preferences) throws ScheduleException {
        try {
            Iterator iterator = element.elementIterator();

            while (iterator.hasNext()) {
                Element propertyNode = (Element) iterator.next();
                if (propertyNode.getName().equals("Property")) {
                    String name = propertyNode.attributeValue("Name");
                    String value = propertyNode.attributeValue("Value");
                    // Properties with an empty name are skipped.
                    if (!name.toString().equals("")) {
                        applyLinkingPreference(name, value, preferences);
                    }
                }
            }

        } catch (SectionAbortException ex) {
        }
    }

    /**
     * Maps a stored option back onto the settings. Insert: "0" never, "1" confirm, anything else
     * automatic. Remove: "2" automatic, "0" never, anything else confirm. Other property names are
     * ignored. A Property without a Value attribute leaves value null; the resulting exception is
     * caught and logged and the current setting stays.
     */
    private static void applyLinkingPreference(String name, String value, ScheduleSettings preferences) throws ScheduleException {
        try {
            if (name.equals("InsertLinkedElements")) {
                if (value.equalsIgnoreCase("0")) {
                    preferences.setInsertNever();
                } else if (value.equalsIgnoreCase("1")) {
                    preferences.setInsertConfirm();
                } else {
                    preferences.setInsertAutomatic();
                }
            } else if (name.equals("RemoveLinkedElements")) {
                if (value.equalsIgnoreCase("2")) {
                    preferences.setRemoveAutomatic();
                } else if (value.equalsIgnoreCase("0")) {
                    preferences.setRemoveNever();
                } else {
                    preferences.setRemoveConfirm();
                }
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't read linking preferences.", e);
        }

    }

    /**
     * The header is added to the storage before its data is set; name and type are both
     * "ElementMgr", the type SectionLoader dispatches on. A failed setSectionData is logged, not
     * thrown, so the save of other sections continues.
     */
    public static void saveElements(ElementStore elementMgr, ScheduleSettings preferences, EpsfFile storage) throws ScheduleException, SeverityException {
        SectionMap section = new SectionMap();
        String name = "ElementMgr";
        section.setName(name);
        section.setType(name);
        section.setVersion(version.formatVersion());
        storage.addSection(section);
        Section stream = new Section(true);
        stream.setSectionText(DocumentHelper.createDocument(writeElementMgr(elementMgr, preferences, (Element) null)).asXML());
        if (!storage.setSectionData(stream, name)) {
            ErrorLog.logError("Can't save '" + name + "' section.", (Throwable) null);
        }

    }

    static {
        // If a SectionAbortException is raised here, both log and version stay null.
        LogService.Log logger = null;
        VersionInfo fileVersion = null;
        try {
            logger = LogService.getInstance().getLogger(ElementSectionIO.class);
            fileVersion = VersionInfo.fromParts(4, 0, 0, SchedulerApp.startupDate);
        } catch (SectionAbortException ignored) {
        }
        log = logger;
        version = fileVersion;
    }
}
