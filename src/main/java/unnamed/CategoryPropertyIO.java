/*
 * Converts a CategoryProperty to and from a dom4j PropertyDefinition element whose Name, Type and
 * SortOrder attributes hold the property's name, type code and order. toElement appends that
 * element under a given parent. fromElement fills a property supplied by the caller from such an
 * element, and uses the Category only for its name in a trace message. Only type codes 1 and 5 are
 * kept: on write any other code is logged and its Type attribute left out, and on read any other
 * code is traced and replaced with 1. Both methods return null when a PropertyIoException is
 * caught.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.dom4j.Element;

public class CategoryPropertyIO {

    /**
     * Set once in the static initializer and used to report unsupported type codes in both
     * directions.
     */
    private static final LogService.Log logger;

    public static final int VERSION_MAJOR = 4;

    public static final int VERSION_MINOR = 0;

    public static final int VERSION_PATCH = 0;

    /**
     * Built once at class load from the three version parts and SchedulerApp.startupDate.
     */
    public static final VersionInfo VERSION;

    public static final String PROPERTY_DEFINITION_TAG = "PropertyDefinition";

    public static final String NAME_TAG = "Name";

    public static final String TYPE_TAG = "Type";

    public static final String SORT_ORDER_TAG = "SortOrder";

    private static final String MODULE_NAME = "CategoryPropertyIO";

    public static Element toElement(CategoryProperty property, Element parent) throws ApplicationException, SeverityException {

        Element propertyElement = null;

        try {
            propertyElement = XmlHelper.createElement(PROPERTY_DEFINITION_TAG, parent);

            XmlHelper.addAttribute(NAME_TAG, propertyElement, property.getName());

            int type = property.getType();

            // only single-line (1) and multi-line (5) text types are written
            if (1 == type || 5 == type) {
                // The Type attribute is written only in this branch, so an element for any other
                // code carries only Name and SortOrder.
                XmlHelper.addAttribute(TYPE_TAG, propertyElement, ValueConverter.intToString(type));
            } else {
                logger.error("Unknown property type for category");
                LogHelper.log(new StringBuilder().append("Unknown property type for category '").append(property.getName()).append("': ").append(type).toString(), "CategoryPropertyIO", "toElement", null);
            }

            XmlHelper.addAttribute(SORT_ORDER_TAG, propertyElement, ValueConverter.intToString(property.getOrder()));

            return propertyElement;

        } catch (PropertyIoException e) {
            return null;
        }
    }

    public static CategoryProperty fromElement(CategoryProperty property, Element element, Category category) throws ApplicationException {

        try {
            String value = XmlHelper.getAttributeValue(NAME_TAG, element);

            property.setName(value);

            // The Type text is converted to an int, and that int decides between keeping the code
            // and substituting 1.
            int tempInt = ValueConverter.stringToInt(XmlHelper.getAttributeValue(TYPE_TAG, element));

            if (1 == tempInt || 5 == tempInt) {
                property.setType(tempInt);
            } else {
                logger.error("Unsupported property type");
                Tracer.trace("Unsupported property type " + tempInt + " for property '" + value +
                                  "' of category '" + category.getName() + "' treated as single-line text.");
                // An unknown code, for example 3, is stored as 1 so the property still gets a
                // usable type; the caller's object is changed in place and also returned.
                property.setType(1);
            }

            tempInt = ValueConverter.stringToInt(XmlHelper.getAttributeValue(SORT_ORDER_TAG, element));

            property.setOrder(tempInt);

            return property;
        } catch (PropertyIoException e) {
            return null;
        }
    }

    public CategoryPropertyIO() throws ApplicationException {
    }

    static {
        // Runs once when the class loads; a PropertyIoException here is rethrown, so class
        // initialization fails.
        try {
            logger = LogService.getInstance().getLogger(CategoryPropertyIO.class);
            VERSION = VersionInfo.fromParts(VERSION_MAJOR, VERSION_MINOR, VERSION_PATCH, SchedulerApp.startupDate);
        } catch (PropertyIoException pe) {
            throw pe;
        }
    }
}
