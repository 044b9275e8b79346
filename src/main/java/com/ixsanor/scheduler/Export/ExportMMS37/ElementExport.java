/*
 * Writes each element of the project into the native element table, in two passes over the same
 * element list. writeNameTable runs first: it appends each element's name to a name table and
 * records in nameIndexMap the running offset where that name starts. writeElements then creates a
 * native element for each element with a known type code and points it at that offset, so the call
 * order in export matters. Each element also gets a reference count, day offsets, a board ID,
 * status bits and, when its category defines properties, a packed block of property values.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import unnamed.CategoryProperty;
import unnamed.Element2;
import unnamed.DoodCollector;
import unnamed.DoodElementInfo;
import unnamed.DoodMatrix;
import unnamed.Category;
import unnamed.LogService;
import unnamed.Tracer;
import unnamed.CalendarModel;
import unnamed.ExportContext;
import unnamed.ExportFormat;
import unnamed.IndexException;
import unnamed.MmsTextEncoder;

public class ElementExport implements ExportFormat {

    private static final LogService.Log log;
    private String elementsName = "Elements";
    /**
     * Maps an element's unique ID to its name-table offset, stored as a decimal string.
     * writeNameTable fills it and writeElements reads it, so it stays null until the name table
     * has been written.
     */
    private HashMap nameIndexMap = null;
    /**
     * Property values longer than this are cut to this length, and the cut value then gets a slot
     * of exactly this size.
     */
    private static final int MAX_PROPERTY_STRING_LENGTH = 254;
    public static final long SECONDS_PER_DAY = 86400;
    private static final int STATUS_FLAG_128 = 128;
    private static final int STATUS_FLAG_256 = 256;
    private static final int STATUS_FLAG_1024 = 1024;
    private static final int STATUS_FLAG_16384 = 16384;
    /**
     * Names longer than this are truncated before they enter the name table.
     */
    private static final int MAX_NAME_LENGTH = 119;


    static {
        LogService.Log logger = null;
        try {
            logger = LogService.getInstance().getLogger(ElementExport.class);
        } catch (IndexException ex) {
        }
        log = logger;
    }

    public ElementExport() {
    }

    @Override
    public boolean export(ExportContext context) {
        boolean completed;
        try {
            // The name table must come first, because writeElements parses offsets out of
            // nameIndexMap. An IndexException in the name or property pass arrives here as a
            // RuntimeException and makes the result false.
            writeNameTable(context);
            writeElements(context);
            if (log != null) log.info("Element exported successfully");
            completed = true;
        } catch (Exception ex) {
            if (log != null) log.error("Error in element export " + ex);
            Tracer.trace("Error in Element Export");
            completed = false;
        }
        return completed;
    }

    private final void writeElements(ExportContext context) {

        long elementPtr;
        int classID;
        int status;

        initializeElement();
        // Uses the same list and flag as writeNameTable, so each element here already has an entry
        // in nameIndexMap.
        ArrayList columns = context.getProject().getElements().getElementsList(true);
        for (int index = 0; index < columns.size(); index++) {
            Element2 column = (Element2) columns.get(index);
            String id = column.getUniqueId();
            // Elements whose ID has no type code (-1) get no native element, though they still
            // take a name-table entry.
            if ((classID = MmsTextEncoder.getTypeCode(id)) != -1) {
                elementPtr = getNewElementHandle();
                setElementObjID(elementPtr, classID);
                setElementRefCount(elementPtr, column.getOccurrenceCount());
                setElementNamePtr(elementPtr, Integer.parseInt((String) nameIndexMap.get(id)));
                writeElementDates(elementPtr, column);
                // The category name's length is cut from the front of the label to form the board
                // ID: category "Cast" with label "Cast12" gives "12". A null label gives an empty
                // board ID.
                String name = MmsTextEncoder.getLabel(id);
                if (name == null) {
                    name = "";
                } else {
                    String categoryName = column.getCategoryName();
                    if (name.length() > 0) {
                        name = name.substring(categoryName.length());
                    }
                }
                byte[] bytes = MmsTextEncoder.encodeLatin(name);
                setElementBoardID(elementPtr, bytes, bytes.length);
                // Some flags are set when a condition is false and others when it is true. A default
                // category replaces all of them with 1024 alone.
                status = 0;
                // For example, an element that appears on the stripboard, is not locked, allows
                // drop and disallows hold gets 128 | 16384 = 16512.
                if (!column.isExcludeFromStripboard()) {
                    status |= STATUS_FLAG_128;
                }
                if (column.isBoardIdLocked()) {
                    status |= STATUS_FLAG_256;
                }
                if (!column.isAllowDrop()) {
                    status |= STATUS_FLAG_1024;
                }
                if (!column.isAllowHold()) {
                    status |= STATUS_FLAG_16384;
                }
                if (column.hasDefaultCategory()) {
                    status = STATUS_FLAG_1024;
                }
                setElementStatus(elementPtr, status);
                // Property values are written only when the element's category defines at least
                // one property.
                if (!column.getCategoryInfo().getItems().isEmpty()) {
                    writeElementProperties(elementPtr, column);
                }
            }
        }
    }

    /**
     * Nothing is written when the category or its matching column is missing. A missing start date
     * falls back to the production start date, as the finish date does. Rounding turns a 36-hour
     * difference into 2 days. Dates before the calendar start give negative offsets.
     */
    private final void writeElementDates(long elementPtr, Element2 element) {

        long startDay;
        long finishDay;
        DoodMatrix category = DoodCollector.create(element.getCategoryName());
        DoodElementInfo column = null;
        if (category != null) {
            column = category.getColumnByName(element.getUniqueId());
        }
        if (column != null) {
            setElementTotalDays(elementPtr, column.getTotalDays());
            // Offsets are measured against the application's default calendar, fetched through
            // SchedulerApp rather than from the export context.
            CalendarModel calendar = SchedulerApp.getDocument().getCalendars().getDefaultCalendar();
            Date calendarStartDate = calendar.getStartDate();
            Date productionStartDate = calendar.getProductionStartDate();
            Date startDate = column.getStartDate();
            if (startDate == null) {
                startDate = productionStartDate;
            }
            Date finishDate = column.getEndDate();
            if (finishDate == null) {
                finishDate = productionStartDate;
            }
            // Dates are written as day offsets from the calendar start
            startDay = Math.round((startDate.getTime() - calendarStartDate.getTime()) / (double) (86400 * 1000));
            finishDay = Math.round((finishDate.getTime() - calendarStartDate.getTime()) / (double) (86400 * 1000));
            setElementStartDate(elementPtr, (int) startDay);
            setElementFinishDate(elementPtr, (int) finishDay);
        }
    }

    /**
     * Packs the element's property values into one byte block, one slot per category property, in
     * property order. A slot is a length byte followed by up to its size in characters. Type 1
     * uses CategoryExport.typeOneColor - 1 and type 5 uses typeFiveColor - 1. A value over 254
     * characters gets 254, and any other value gets 0. With slot sizes 3 and 5 and values "ab" and
     * "hello!", the block has 3 + 5 + 2 = 10 bytes: 2,'a','b',0,5,'h','e','l','l','o'.
     */
    private final void writeElementProperties(long elementPtr, Element2 column) {
        try {
            CategoryProperty property;
            String value;
            byte[] array;
            HashMap values = column.getProperties();
            ArrayList columnProperties = column.getCategoryInfo().getItems();
            HashMap map = new HashMap();
            for (int index = 0; index < columnProperties.size(); index++) {
                property = (CategoryProperty) columnProperties.get(index);
                // Keys are the order numbers as strings, so the loop below can fetch properties 1
                // to n in sequence whatever their list order. An order outside 1..n is never read,
                // and an order missing from that range yields a null property.
                map.put(Integer.toString(property.getOrder()), property);
            }
            String[] strings = new String[columnProperties.size()];
            int[] lengths = new int[columnProperties.size()];
            int totalLength = 0;
            for (int index = 1; index <= columnProperties.size(); index++) {
                property = (CategoryProperty) map.get(Integer.toString(index));
                // A property with no value counts as an empty string.
                value = (String) values.get(property.getName());
                if (value == null) {
                    value = "";
                }
                int size = 0;
                if (property.getType() == 1) {
                    size = CategoryExport.typeOneColor - 1;
                } else if (property.getType() == 5) {
                    size = CategoryExport.typeFiveColor - 1;
                }
                if (value.length() > MAX_PROPERTY_STRING_LENGTH) {
                    value = value.substring(0, MAX_PROPERTY_STRING_LENGTH);
                    size = MAX_PROPERTY_STRING_LENGTH;
                }
                // Newlines become carriage returns before packing.
                strings[index - 1] = value.replace('\n', '\r');
                lengths[index - 1] = size;
                totalLength += size;
            }
            // When every slot size is zero, no block is sent.
            if (totalLength > 0) {
                // Each value is a length byte followed by its characters, padded to its slot size
                array = new byte[totalLength + columnProperties.size()];
                int property_index = 0;
                int length;
                int outputindex = 0;
                for (int index = 0; index < columnProperties.size(); index++) {
                    // Only as many characters as the slot holds are copied, and each char is
                    // narrowed to its low 8 bits.
                    length = Math.min(strings[index].length(), lengths[index]);
                    array[property_index++] = (byte) length;
                    for (int characterIndex = 0; characterIndex < length; characterIndex++) {
                        array[property_index++] = (byte) strings[index].charAt(characterIndex);
                    }
                    // The write position jumps to the start of the next slot, leaving the unused
                    // bytes of this slot at zero.
                    property_index = outputindex = outputindex + 1 + lengths[index];
                }
                setElementPropValues(elementPtr, array, totalLength + columnProperties.size());
            }
        } catch (IndexException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Gives each element a 1-based offset in the name table. The offset grows by the name's
     * character count plus one per entry, so names "Bob" and "Alice" get offsets 1 and 5.
     */
    private final void writeNameTable(ExportContext context) {

        try {
            initializeNameTable();
            ArrayList columns = context.getProject().getElements().getElementsList(true);
            int nameIndex = 1;
            nameIndexMap = new HashMap();
            ArrayList names = new ArrayList();
            for (int index = 0; index < columns.size(); index++) {
                Element2 column = (Element2) columns.get(index);
                String prefix = column.getCategoryName();
                nameIndexMap.put(column.getUniqueId(), Integer.toString(nameIndex));
                String content = column.getName();
                int contentLength = content.length();
                // Only names over 119 characters go through the collision check; shorter names are
                // added as they are.
                if (contentLength > MAX_NAME_LENGTH) {
                    content = content.substring(0, MAX_NAME_LENGTH);
                    contentLength = MAX_NAME_LENGTH;
                    String removable;
                    String suffix;
                    // Truncated names that collide get a numeric suffix
                    for (int duplicateIndex = 1; duplicateIndex < 10000; duplicateIndex++) {
                        if (names.contains(prefix + content)) {
                            removable = Integer.toString(duplicateIndex);
                            suffix = content.substring(0, content.length() - removable.length());
                            content = suffix + removable;
                        } else {
                            break;
                        }
                    }
                }
                // Names are compared with the category name in front, so equal cut names in
                // different categories do not collide.
                names.add(prefix + content);
                byte[] bytes = MmsTextEncoder.encodeLatin(content);
                addNameTableData(bytes, bytes.length);
                nameIndex += contentLength + 1;
            }
        } catch (IndexException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public String getExtension() {
        return elementsName;
    }

    public native void initializeNameTable();

    public native void addNameTableData(byte[] name, int size);

    public native void initializeElement();

    public native long getNewElementHandle();

    public native void setElementNamePtr(long element, int namePtr);

    public native void setElementTotalDays(long element, int days);

    public native void setElementStartDate(long element, int date);

    public native void setElementFinishDate(long element, int date);

    public native void setElementObjID(long element, int id);

    public native void setElementStatus(long element, int status);

    public native void setElementRefCount(long element, int count);

    public native void setElementBoardID(long element, byte[] name, int length);

    public native void setElementPropValue(long element, String value, int index);

    public native void setElementPropValues(long element, byte[] value, int length);
}
