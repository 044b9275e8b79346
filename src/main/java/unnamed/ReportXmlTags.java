/*
 * Holds the tag, attribute and value names of the report design XML. ReportDesignXml writes and
 * compares string literals with the same text, so changing a constant here does not change the
 * format by itself. Style and Size each appear under two constants with equal text. Of the border
 * flags, writeBorders and readBorders use 1, 2 and 16, and LEFT, RIGHT and CENTER are the names
 * readAlignment accepts.
 */
package unnamed;

public class ReportXmlTags
{
    public static final String FONT_TAG = "Font";
    public static final String NAME_ATTR = "Name";
    public static final String STYLE_ATTR = "Style";
    public static final String SIZE_ATTR = "Size";
    public static final String TEXT_JUSTIFICATION_TAG = "TextJustification";
    public static final String LEFT_VALUE = "LEFT";
    public static final String RIGHT_VALUE = "RIGHT";
    public static final String CENTER_VALUE = "CENTER";
    public static final String TEXT_STYLES_TAG = "TextStyles";
    public static final String FAMILY_ATTR = "Family";
    public static final String TEXT_STYLE_STYLE_ATTR = "Style";
    public static final String TEXT_STYLE_SIZE_ATTR = "Size";
    public static final String ALIGNMENT_ATTR = "Alignment";
    public static final String TYPE_ATTR = "Type";
    public static final String STANDARD_TYPE_VALUE = "Standard";
    public static final String BORDERS_ATTR = "Borders";
    public static final int NO_BORDERS = 0;
    public static final int BORDER_FLAG_1 = 1;
    public static final int BORDER_FLAG_2 = 2;
    public static final int BORDER_FLAG_4 = 4;
    public static final int BORDER_FLAG_8 = 8;
    public static final int BORDER_FLAG_16 = 16;
    public static final String REPORT_IMAGE_TAG = "ReportImage";
    public static final String BOUNDING_RECT_ATTR = "BoundingRect";
    public static final String RECORD_TYPE_ATTR = "RecordType";
    public static final String IMAGE_SOURCE_TYPE_ATTR = "ImageSourceType";
}
