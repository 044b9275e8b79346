/*
 * Writes report design values onto dom4j elements as attributes and children, and reads them back
 * with fallbacks to defaults. Image items go through writeReportImage and readReportItem, which
 * both hand the shared border bit mask and bounding rectangle to writeBorders and readBorders.
 * Rectangles are stored in inches through PageUnits and returned in points. Print scale and scale
 * style use the static scaleStyleByName map in both directions. When attributes are missing or
 * unreadable, fonts, alignments and band text styles fall back to the values passed in. Several
 * readers log bad input and keep the default, while readReportItem and scaleStyleName throw
 * IllegalArgumentException instead.
 */
package unnamed;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class ReportDesignXml
{
    public static final String PRINT_SCALE_TAG = "PrintScale";
    public static final String SCALE_STYLE_TAG = "ScaleStyle";
    private static final LogService.Log log;
    /**
     * Maps stored style names to PaginationMode. It is filled in the static block with Refit and
     * Zoom and read both ways: by key in readScale and by value in scaleStyleName.
     */
    private static final HashMap<String, PaginationMode> scaleStyleByName;
    private static final String ZOOM_NAME = "Zoom";
    /**
     * The character U+FFFF, which escapeNewlines puts in place of each line feed.
     */
    private static final String NEWLINE_MARKER = "\uffff";
    
    /**
     * Writes one ReportImage child holding the record type as text and the image's text as
     * ImageSourceType, plus the Borders and BoundingRect attributes from writeBorders.
     * readReportItem reads the same attributes back.
     */
    public static void writeReportImage(final Element parent, final ReportImageElement image) {
        try {
            final Element element = XmlHelper.createElement("ReportImage", parent);
            XmlHelper.addAttribute("RecordType", element, ReportLayoutXml.getReportRecordTypeString(image.getRecordType()));
            XmlHelper.addAttribute("ImageSourceType", element, image.getText());
            writeBorders(element, image);
        }
        catch (ReportRuntimeException ex) {}
    }
    
    /**
     * Returns null for any element not named ReportImage. A RecordType string that recordTypeCode
     * maps to 0 throws IllegalArgumentException, so no item is built for it.
     */
    public static CanvasShape readReportItem(final Element element) {
        if (!"ReportImage".equals(element.getName())) {
            return null;
        }
        final String recordTypeStr = element.attributeValue("RecordType");
        final int type = ReportLayoutXml.recordTypeCode(recordTypeStr);
        if (type == 0) {
            throw new IllegalArgumentException("Unknown record type: " + recordTypeStr);
        }
        final ReportImageElement image = new ReportImageElement(type);
        image.setText(element.attributeValue("ImageSourceType"));
        readBorders(element, image);
        return image;
    }
    
    /**
     * Packs three editor flags into one integer: top is bit 0x1, bottom 0x2 and boxed 0x10. For
     * example, top and boxed set give 0x11, written as "17". Bounds are stored in inches.
     */
    public static void writeBorders(final Element parent, final HandledRectangle item) {
        try {
            final TextElement editor = item.getEditor();
            int borders = 0;
            if (editor.topBorder) {
                borders |= 0x1;
            }
            if (editor.bottomBorder) {
                borders |= 0x2;
            }
            if (editor.boxed) {
                borders |= 0x10;
            }
            XmlHelper.addAttribute("Borders", parent, ValueConverter.intToString(borders));
            XmlHelper.addAttribute("BoundingRect", parent, ValueConverter.rectangleToString(PageUnits.toInches(item.getBounds2())));
        }
        catch (ReportRuntimeException ex) {}
    }
    
    /**
     * Decodes the Borders mask written by writeBorders, ignoring any bit other than 0x1, 0x2 and
     * 0x10. For example, "19" (0x13) sets top, bottom and boxed. Bounds come from readRectangle in
     * points.
     */
    public static void readBorders(final Element element, final HandledRectangle item) {
        try {
            final TextElement editor = item.getEditor();
            final int borders = ValueConverter.stringToInt(element.attributeValue("Borders"));
            editor.topBorder = ((borders & 0x1) != 0x0);
            editor.bottomBorder = ((borders & 0x2) != 0x0);
            editor.boxed = ((borders & 0x10) != 0x0);
            item.setBounds(readRectangle(element, "BoundingRect"));
        }
        catch (ReportRuntimeException ex) {}
    }
    
    /**
     * Stores the print scale, rounded through NumberRounder.round at precision 4, and the name of the
     * scale style. A style missing from scaleStyleByName throws IllegalArgumentException.
     */
    public static void writeScale(final Element element, final BasePrintable formatSet) {
        try {
            XmlHelper.addAttribute("PrintScale", element, formatNumber(formatSet.getScale(), 4));
            XmlHelper.addAttribute("ScaleStyle", element, scaleStyleName(formatSet.getFitMode()));
        }
        catch (ReportRuntimeException ex) {}
    }
    
    /**
     * Both attributes are optional. Through parsePositive, a scale that is unparsable or not above
     * zero keeps the current scale. A style name not in scaleStyleByName, such as "zoom" in lower
     * case, leaves the fit mode unchanged.
     */
    public static void readScale(final Element element, final BasePrintable formatSet) {
        String scaleStr = element.attributeValue("PrintScale");
        if (scaleStr != null) {
            formatSet.setScale(parsePositive(scaleStr, "print scale", formatSet.getScale()));
        }
        scaleStr = element.attributeValue("ScaleStyle");
        if (scaleStr != null) {
            final PaginationMode style = ReportDesignXml.scaleStyleByName.get(scaleStr);
            if (style != null) {
                formatSet.setFitMode(style);
            }
        }
    }
    
    /**
     * Rounds with NumberRounder.round at the given precision, then converts the result with
     * ValueConverter.doubleToString.
     */
    public static String formatNumber(final double value, final int precision) {
        try {
            return ValueConverter.doubleToString(NumberRounder.round(value, precision));
        }
        catch (ReportRuntimeException ex) {
            return null;
        }
    }
    
    /**
     * Only 21 and 22 have their own names. Every other code, including the 20 that readAlignment
     * gives for LEFT, becomes LEFT.
     */
    public static String alignmentName(final int alignment) {
        try {
            switch (alignment) {
                case 21: {
                    return "RIGHT";
                }
                case 22: {
                    return "CENTER";
                }
                default: {
                    return "LEFT";
                }
            }
        }
        catch (ReportRuntimeException ex) {
            return null;
        }
    }
    
    /**
     * Writes a child named tag holding the font's family, style code and float size. Any exception
     * is logged with type in the message and is not thrown.
     */
    public static void writeFont(final String type, final String tag, final Element parent, final Font font) throws ReportException, SeverityException {
        try {
            final Element fontElement = XmlHelper.createElement(tag, parent);
            XmlHelper.addAttribute("Name", fontElement, font.getFamily());
            XmlHelper.addAttribute("Style", fontElement, ValueConverter.intToString(font.getStyle()));
            XmlHelper.addAttribute("Size", fontElement, ValueConverter.floatToString(font.getSize2D()));
        }
        catch (Exception e) {
            ReportDesignXml.log.error("Can't save design font information");
            LogHelper.log("Can't save " + type + " design font information.", e);
        }
    }
    
    /**
     * Writes one child per band, named by StripStyle.getName(). Alignment is stored as its integer
     * code, not as LEFT, RIGHT or CENTER. Type "Standard" is required, because readTextStyles
     * skips any other type.
     */
    public static void writeTextStyles(final Element parent, final StripStyleFontMap styleMap) {
        // The TextStyles element is built unattached and added to parent only after all entries
        // are in. Entries follow the order of styleMap.keySet().
        final Element stylesElement = XmlHelper.createElement("TextStyles");
        for (final StripStyle bandName : styleMap.keySet()) {
            final FontSetting newStyle = styleMap.get(bandName);
            final Font font = newStyle.getFont();
            final Element e = XmlHelper.createElement(bandName.getName());
            e.addAttribute("Family", font.getFamily());
            e.addAttribute("Style", String.valueOf(font.getStyle()));
            e.addAttribute("Size", String.valueOf(font.getSize2D()));
            e.addAttribute("Alignment", String.valueOf(newStyle.getAlignment()));
            e.addAttribute("Type", "Standard");
            stylesElement.add(e);
        }
        parent.add(stylesElement);
    }
    
    /**
     * Returns the parsed number only when it is above zero. "1.5" gives 1.5, while "0", "-2" or
     * "abc" give defaultValue, and "abc" is also logged.
     */
    public static double parsePositive(final String valueStr, final String messageName, final double defaultValue) {
        try {
            final double value = Double.parseDouble(valueStr);
            return (value > 0.0) ? value : defaultValue;
        }
        catch (NumberFormatException e) {
            ErrorLog.logError("Can't parse '" + valueStr + "'.", e);
            return defaultValue;
        }
    }
    
    /**
     * With a null element, the defaultStyle object itself is returned. Otherwise a new FontSetting
     * combines the alignment from attribute alignmentTag and the font from child tagName, each
     * falling back to the matching part of defaultStyle.
     */
    public static FontSetting readTextStyle(final String type, final Element element, final String tagName, final String alignmentTag, final FontSetting defaultStyle) throws ReportException, SeverityException {
        FontSetting newStyle = defaultStyle;
        if (element != null) {
            final int alignment = readAlignment(type, element, alignmentTag, defaultStyle.getAlignment());
            final Font font = readFont(type, element, tagName, defaultStyle.getFont());
            newStyle = new FontSetting(font, alignment);
        }
        return newStyle;
    }
    
    /**
     * Reads a LEFT, RIGHT or CENTER attribute into codes 20, 21 and 22, and any missing or other
     * value keeps defaultAlignment. This is the named form, unlike the integer codes
     * writeTextStyles stores.
     */
    public static int readAlignment(final String type, final Element element, final String alignmentTag, final int defaultAlignment) throws ReportException, SeverityException {
        int alignment = defaultAlignment;
        try {
            final String alignString = element.attributeValue(alignmentTag);
            if ("LEFT".equals(alignString)) {
                alignment = 20;
            }
            else if ("RIGHT".equals(alignString)) {
                alignment = 21;
            }
            else if ("CENTER".equals(alignString)) {
                alignment = 22;
            }
        }
        catch (Exception e) {
            LogHelper.log("Can't read " + type + " design text alignment information.", e);
        }
        return alignment;
    }
    
    /**
     * Keeps defaultFont unless the child fontTag exists. An empty Name takes the default's name,
     * and a size of zero or less takes the default's size. A missing Name makes family.equals
     * throw, which is logged and leaves defaultFont. The size is truncated to int, so 10.5 gives a
     * 10-point font.
     */
    public static Font readFont(final String type, final Element element, final String fontTag, final Font defaultFont) throws ReportException, SeverityException {
        Font font = defaultFont;
        try {
            final Element fontElement = element.element(fontTag);
            if (fontElement != null) {
                String family = fontElement.attributeValue("Name");
                final int style = ValueConverter.stringToInt(fontElement.attributeValue("Style"));
                float size = ValueConverter.stringToFloat(fontElement.attributeValue("Size"));
                if (family.equals("")) {
                    family = defaultFont.getName();
                }
                if (size <= 0.0) {
                    size = defaultFont.getSize();
                }
                font = new Font(family, style, (int)size);
                // Logical fonts are swapped for physical ones through FontUtility.
                if (FontUtility.isLogicalFont(font)) {
                    font = FontUtility.toPhysicalFont(font);
                }
            }
        }
        catch (Exception e) {
            LogHelper.log("Can't read " + type + " design font information.", e);
        }
        return font;
    }
    
    /**
     * Returns false only when there is no TextStyles child, and otherwise true even if no entry
     * was accepted. Each child needs Type Standard and an element name equal to some StripStyle's
     * getName, or it is skipped. A bad number in one entry is logged while the rest still load,
     * and bands without a valid entry keep their existing map values.
     */
    public static boolean readTextStyles(final String type, final Element element, final StripStyleFontMap styleMap) throws ReportException, SeverityException {
        final Element stylesElement = element.element("TextStyles");
        if (stylesElement == null) {
            return false;
        }
        final StripStyle[] bands = StripStyle.values();
        final Iterator iter = stylesElement.elementIterator();
        while (iter.hasNext()) {
            final Element e = (Element)iter.next();
            if ("Standard".equals(e.attributeValue("Type"))) {
                final String name = e.getName();
                StripStyle bandName = null;
                for (final StripStyle bt : bands) {
                    if (bt.getName().equals(name)) {
                        bandName = bt;
                        break;
                    }
                }
                if (bandName != null) {
                    try {
                        final String family = e.attributeValue("Family");
                        final float size = Float.valueOf(e.attributeValue("Size"));
                        final int style = Integer.valueOf(e.attributeValue("Style"));
                        final int alignment = Integer.valueOf(e.attributeValue("Alignment"));
                        // Font takes an int size, so for a fractional size such as 10.5 the font
                        // is rebuilt with deriveFont to keep the exact value.
                        Font font = new Font(family, style, (int)size);
                        if ((int)size != size) {
                            font = font.deriveFont(size);
                        }
                        if (FontUtility.isLogicalFont(font)) {
                            font = FontUtility.toPhysicalFont(font);
                        }
                        final FontSetting styleValue = new FontSetting(font, alignment);
                        styleMap.put(bandName, styleValue);
                    }
                    catch (Exception exception) {
                        LogHelper.log("Can't read " + type + " design text styles.", exception);
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Parses the named attribute as a rectangle in inches and returns it in points, undoing the
     * PageUnits.toInches step in writeBorders.
     */
    public static Rectangle2D readRectangle(final Element element, final String attrName) {
        try {
            return PageUnits.toPoints(ValueConverter.stringToRectangle(element.attributeValue(attrName)));
        }
        catch (ReportRuntimeException ex) {
            return null;
        }
    }
    
    /**
     * Reverse lookup by identity over the scaleStyleByName entries, where a style with no entry
     * throws. With only REFIT and ZOOM mapped, no other PaginationMode can be written.
     */
    private static String scaleStyleName(final PaginationMode style) {
        try {
            final Set<Map.Entry<String, PaginationMode>> entries = ReportDesignXml.scaleStyleByName.entrySet();
            for (final Map.Entry<String, PaginationMode> entry : entries) {
                if (entry.getValue() == style) {
                    return entry.getKey();
                }
            }
        }
        catch (ReportRuntimeException ex) {
            return null;
        }
        throw new IllegalArgumentException("Unknown ScaleStyle: " + style);
    }
    
    /**
     * Returns the attribute only if it equals the toString of some LinePattern. A missing or
     * unmatched value gives Solid's text.
     */
    public static String readLineStyle(final Element element, final String attrName) {
        try {
            String styleStr = LinePattern.Solid.toString();
            final String newStyleStr = element.attributeValue(attrName);
            if (newStyleStr == null) {
                return styleStr;
            }
            final LinePattern[] styles = LinePattern.values();
            for (final LinePattern s : styles) {
                if (newStyleStr.equals(s.toString())) {
                    styleStr = newStyleStr;
                    break;
                }
            }
            return styleStr;
        }
        catch (ReportRuntimeException ex) {
            return null;
        }
    }
    
    /**
     * Replaces every line feed with U+FFFF and leaves carriage returns as they are.
     */
    public static String escapeNewlines(final String text) {
        try {
            return text.replace("\n", NEWLINE_MARKER);
        }
        catch (ReportRuntimeException ex) {
            return null;
        }
    }
    
    /**
     * Turns markers into the text "&#10;", not back into "\n": "a\nb" escaped and then unescaped
     * becomes "a&#10;b". Text without a marker is returned unchanged.
     */
    public static String unescapeNewlines(String text) {
        if (text.indexOf(NEWLINE_MARKER) >= 0) {
            text = text.replace(NEWLINE_MARKER, "&#10;");
        }
        return text;
    }
    
    static {
        // Runs once at class load. The two entries added here are the only scale styles writeScale
        // can name and readScale can accept.
        try {
            log = LogService.getInstance().getLogger(ReportDesignXml.class);
            scaleStyleByName = new HashMap<String, PaginationMode>();
            ReportDesignXml.scaleStyleByName.put("Refit", PaginationMode.REFIT);
            ReportDesignXml.scaleStyleByName.put("Zoom", PaginationMode.ZOOM);
        }
        catch (ReportRuntimeException ex) {
            throw ex;
        }
    }
}
