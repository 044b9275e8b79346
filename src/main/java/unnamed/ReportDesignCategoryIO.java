/*
 * Writes and reads the XML form of category element-list text boxes in a report design using dom4j
 * elements. On save, saveCategoryElementFields stores the layout manager in the static context and
 * creates a BDSCategoryElementsField element. It then lets ReportTextRectIO write the box's
 * rectangle data, adds Style, NumColumns and CategorySource attributes, and appends a CategoryRef
 * child holding CategoryName. On load, loadCategoryElementFields reverses this: it reads the
 * attributes, clamps the column count, and builds a TextBox of field type 4 or 6, chosen by
 * CategorySource. It then adds that box to the band through ReportDesignUtil. Most failures are
 * logged and swallowed, while ReportException is rethrown on several paths.
 */
package unnamed;

import org.dom4j.Element;

public class ReportDesignCategoryIO
{
    /**
     * Both public entry points overwrite this on every call, and the helpers pass it on to
     * ReportTextRectIO and ReportDesignUtil, so it holds whichever manager was set last.
     */
    public static ReportLayoutManager context = null;
    private static LogService.Log log;
    private static String reportClassName;

    /**
     * If the logger lookup throws StaticInitException, the exception is swallowed and both log and
     * reportClassName stay null.
     */
    static
    {
        try
        {
            log = LogService.getInstance().getLogger(ReportDesignCategoryIO.class);
            reportClassName = "ReportDesignIOElementField";
        }
        catch (StaticInitException e)
        {
        }
    }

    // Field type codes: 4 = elements of one category, 6 = elements of all remaining categories.
    private static String readCategoryName(TextElement field) throws ReportException, SeverityException
    {
        // Stays empty when the field type is unknown or the cast or getter fails, so callers
        // always get a string back.
        String categoryName = "";
        try
        {
            if (field.fieldType == 4)
                categoryName = ((CategoryListField)field).getCategoryName();
            else if (field.fieldType == 6)
                categoryName = ((FilteredCategoryListField)field).getCategoryName();
            else
            {
                log.error("Unknown type for element-list field");
                ErrorLog.logError("Unknown type for element-list field '" +
                                field.fieldName + "': " + field.fieldType, reportClassName, "getCategoryName", null);
            }
        }
        catch (Exception e)
        {
            // The failure is only logged, and the caller receives the empty name.
            log.error("Can't load name for category-list field");
            LogHelper.log("Can't load name for category-list field.", e);
        }

        return categoryName;
    }
    /**
     * Adds a CategoryRef child under parent whose CategoryName attribute is empty if the name
     * could not be read.
     */
    private static void saveCategoryRef(Element parent, TextBox tb) throws ReportException, SeverityException
    {
        try
        {
            TextElement field = tb.getEditor();
            Element e = XmlHelper.createElement("CategoryRef", parent);
            String categoryName = readCategoryName(field);
            XmlHelper.addAttribute("CategoryName", e, categoryName);
        }
        catch (ReportException ex)
        {
            throw ex;
        }
        catch (Exception e)
        {
            log.error("Can't save category reference");
            LogHelper.log("Can't save category reference.", e);
        }
    }
    /**
     * The default of CATEGORY_REF is kept for unknown types, so on load such a field goes to the
     * single-category loader.
     */
    private static String getElementFieldType(TextElement field) throws ReportException, SeverityException
    {
        String type = "CATEGORY_REF";
        try
        {
            if (field.fieldType == 4)
                type = "CATEGORY_REF";
            else if (field.fieldType == 6)
                type = "ALL_REMAINING";
            else
                ErrorLog.logError("Unknown type for field '" +
                                    field.fieldName + "': " + field.fieldType, reportClassName, "getElementFieldType", null);
        }
        catch (Exception e)
        {
            log.error("Can't save element field");
            LogHelper.log("Can't save element field.", e);
        }
        return type;
    }

    /**
     * Returns 0 for an unknown type; the loader clamps 0 up to 1 when it reads the value back.
     */
    private static int getNumColumns(TextElement field) throws ReportException, SeverityException
    {
        int columns = 0;
        try
        {
            if (field.fieldType == 4)
                columns = ((CategoryListField)field).getColumns();
            else if (field.fieldType == 6)
                columns = ((FilteredCategoryListField)field).getColumns();
            else
                ErrorLog.logError("Unknown type for field '" +
                                    field.fieldName + "': " + field.fieldType, reportClassName, "getNumColumns", null);
        }
        catch (Exception e)
        {
            log.error("Can't save number of field columns");
            LogHelper.log("Can't save number of field columns.", e);
        }
        return columns;
    }
    /**
     * A condensed field becomes COMMA_DELIMETED_LIST and any other becomes GRID. These spellings
     * must match the loader's string checks, and an unknown type yields "", which the loader
     * ignores.
     */
    private static String getCategoryElementFieldStyle(TextElement field) throws ReportException, SeverityException
    {
        String style = "";
        try
        {
            if (field.fieldType == 4)
            {
                if (((CategoryListField)field).getCondensed())
                    style = "COMMA_DELIMETED_LIST";
                else
                    style = "GRID";
            }
            else if (field.fieldType == 6)
            {
                if (((FilteredCategoryListField)field).getCondensed())
                    style = "COMMA_DELIMETED_LIST";
                else
                    style = "GRID";
            }
            else
                ErrorLog.logError("Unknown type for field '" +
                                        field.fieldName + "': " + field.fieldType, reportClassName, "getCategoryElementFieldStyle", null);
        }
        catch (Exception e)
        {
            log.error("Can't save element field style");
            LogHelper.log("Can't save element field style.", e);
        }
        return style;
    }

    /**
     * Puts the three attributes on the same element that holds the text rectangle, in this order:
     * Style, NumColumns, CategorySource.
     */
    private static void saveBdsAttributes(Element parent, TextBox tb) throws ReportException, SeverityException
    {
        try
        {
            TextElement field = tb.getEditor();
            String style = getCategoryElementFieldStyle(field);
            XmlHelper.addAttribute("Style", parent, style);
            int numColumns = getNumColumns(field);
            // Stored as a decimal string; loadElementField parses it back with
            // ValueConverter.stringToInt.
            XmlHelper.addAttribute("NumColumns", parent, ValueConverter.intToString(numColumns));
            String categorySource = getElementFieldType(field);
            XmlHelper.addAttribute("CategorySource", parent, categorySource);
        }
        catch (ReportException ex)
        {
            throw ex;
        }
        catch (Exception e)
        {
            log.error("Can't save BDS attributes.");
            LogHelper.log("Can't save BDS attributes.", e);
        }
    }

    private static void saveBdsElementField(Element parent, TextBox tb) throws ReportException, SeverityException
    {
        try
        {
            // The rectangle data, the attributes and the CategoryRef child all go under this one
            // element, which loadElementField later receives as its parent.
            Element textRect = XmlHelper.createElement("BDSCategoryElementsField", parent);
            ReportTextRectIO.save(textRect, tb, context);
            saveBdsAttributes(textRect, tb);

            saveCategoryRef(textRect, tb);
        }
        catch (ReportException ex)
        {
            throw ex;
        }
        catch (Exception e)
        {
            log.error("Can't save BSD element field");
            LogHelper.log("Can't save BSD element field.", e);
        }
    }

    /**
     * Type code 4 passed to the TextBox matches the save-side check, so getEditor is cast to
     * CategoryListField. Unlike loadElementField, the catch here logs ReportException instead of
     * rethrowing it.
     */
    private static void loadCategoryElements(Element row, ReportDesign location, int bandId, String style,
                                int columns, String categoryName) throws ReportException, SeverityException
    {
        try
        {
            // Only the label falls back to a default. For example, an empty CategoryName gives the
            // label CATEGORY_LIST_LABEL, while onValueChanged still receives "".
            String label = categoryName;
            if (label.equals(""))
                label = ReportColumns.CATEGORY_LIST_LABEL;

            TextBox tb = new TextBox(1, 4, label);
            // Reads from the same element that ReportTextRectIO.save wrote into during saving.
            ReportTextRectIO.read(row, tb, context);
            CategoryListField field = (CategoryListField)tb.getEditor();
            field.setColumns(columns);
            field.onValueChanged(categoryName);

            // A style other than these two values leaves the condensed flag as the new TextBox set
            // it.
            if (style.equals("COMMA_DELIMETED_LIST"))
                field.setCondensed(true);
            else if (style.equals("GRID"))
                field.setCondensed(false);

            ReportDesignUtil.addArea(tb, location, bandId, context);
        }
        catch(Exception e)
        {
            LogHelper.log("Can't load category elements field.", e);
        }
    }
    /**
     * Builds a type-6 box for "all remaining categories"; categoryName only picks the label and is
     * never passed to the field.
     */
    private static void loadCategoryElementsRemaining(Element row, ReportDesign location, int bandId, String style,
                                    int columns, String categoryName) throws ReportException, SeverityException
    {
        try
        {
            String label = categoryName;
            if (label.equals(""))
                label = ReportColumns.ALL_REMAINING_CATEGORIES_LABEL;

            TextBox tb = new TextBox(1, 6, label);
            ReportTextRectIO.read(row, tb, context);
            FilteredCategoryListField field = (FilteredCategoryListField)tb.getEditor();
            field.setColumns(columns);

            if (style.equals("COMMA_DELIMETED_LIST"))
                field.setCondensed(true);
            else if (style.equals("GRID"))
                field.setCondensed(false);

            ReportDesignUtil.addArea(tb, location, bandId, context);
        }
        catch (Exception e)
        {
            LogHelper.log("Can't load category elements-remaining field.", e);
        }
    }

    /**
     * Reads the attributes written by saveBdsAttributes and saveCategoryRef, then dispatches on
     * CategorySource.
     */
    private static void loadElementField(Element parent, ReportDesign location, int bandId) throws ReportException, SeverityException
    {
        try
        {
            String style = parent.attributeValue("Style");

            // Clamped to the range 1 to 9. For example, "0" becomes 1, "12" becomes 9 and "3"
            // stays 3.
            int columns = ValueConverter.stringToInt(parent.attributeValue("NumColumns"));
            if (columns < 1)
                columns = 1;
            else if (columns > 9)
                columns = 9;

            // Without a CategoryRef child the method returns quietly and no box is added.
            Element catRef = parent.element("CategoryRef");
            if (catRef == null)
                return;
            String categoryName = catRef.attributeValue("CategoryName");
            String categorySource = parent.attributeValue("CategorySource");
            // A missing CategorySource attribute makes equals throw NullPointerException, which
            // the generic catch below logs.
            if (categorySource.equals("CATEGORY_REF"))
                loadCategoryElements(parent, location, bandId, style,
                        columns, categoryName);
            else if (categorySource.equals("ALL_REMAINING"))
                loadCategoryElementsRemaining(parent, location, bandId, style,
                                columns, categoryName);
            else
                ErrorLog.logError("Unknown element field type: '" + categorySource + "'.", null);
        }
        catch (ReportException ex)
        {
            throw ex;
        }
        catch (Exception e)
        {
            LogHelper.log("Can't load category elements Field.", e);
        }
    }
    /**
     * Save entry point: it must set context before the helpers run, because they read it.
     */
    public static void saveCategoryElementFields(Element parent, TextBox tb,
                                                 ReportLayoutManager arg)  throws ReportException, SeverityException
    {
        try
        {
            context = arg;
            saveBdsElementField(parent, tb);
        }
        catch (ReportException ex)
        {
            throw ex;
        }
        catch (Exception e)
        {
            LogHelper.log("Can't save category element fields.", e);
        }
    }
    /**
     * Load entry point: it sets context for the helpers, then reads one element-list field from
     * parent into the given band.
     */
    public static void loadCategoryElementFields(Element parent, ReportDesign location, int bandId,
                                                 ReportLayoutManager arg)  throws ReportException, SeverityException
    {
        try
        {
            context = arg;
            loadElementField(parent, location, bandId);
        }
        catch (ReportException ex)
        {
            throw ex;
        }
        catch (Exception e)
        {
            LogHelper.log("Can't load category element fields.", e);
        }
    }
}
