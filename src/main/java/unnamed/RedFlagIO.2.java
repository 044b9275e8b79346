package unnamed;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import org.dom4j.Element;

/*
 * Save and load Red Flag Information
 */
public class RedFlagIO {

    /*
     * Layout XML primitive keys
     */
    private static final String redFlagKey = "StripDesignIORedFlag";
    /**
     * Shared by every call. Each public entry point sets it from its caller before the save or
     * load helpers use it.
     */
    private static StripBoardLayoutMgr context = null;
    /*
     * Save Red Flag Field
     */
    private static String redFlagFieldName(TextElement t) throws ReportException {
        // A name other than RED_FLAG_LABEL is logged but still returned unchanged. A null name is
        // logged and null is returned.
        String v = t.fieldName;
        try {
            if (v.equals(ReportColumns.RED_FLAG_LABEL)) {
                v = ReportColumns.RED_FLAG_LABEL;
            } else {
                ErrorLog.logError("Can't load Red Flag Field Name: " + v, null);
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't load Red Flag field name ", e);
        }
        return v;
    }

    public static void saveRedFlagField(Element parent, TextBox c) throws ReportException {
        try {
            Element r = XmlHelper.createElement("BDSRedFlagField", parent);
            // The common text attributes are written before FieldName, so a failure in the name
            // lookup still leaves them in the element.
            saveTextRectFields(r, c, context);
            TextElement t = (TextElement) c.getEditor();
            String v = redFlagFieldName(t);
            XmlHelper.addAttribute("FieldName", r, v);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save the Breakdown Sheet Red Flag field ", e);
        }
    }

    private static void saveRedFlagTextField(Element parent, TextBox c) throws ReportException {
        try {
            TextElement x = (TextElement) c.getEditor();
            // Only red flag nodes are saved; any other editor is logged with its class, name and
            // lines and written nowhere.
            if (ReportColumns.isRedFlagNode(x)) {
                saveRedFlagField(parent, c);
            } else {
                ErrorLog.logError("Can't save Dynamic Red Flag Text field: " +
                        x.getClass() + "\nField name is " +
                        x.fieldName + "\nField Type is " +
                        x.lines, null);
            }
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save Red Flag Text field ", e);
        }
    }

    /*
     * Load Red Flag Field
     */
    private static String parseFieldName(Element parent) throws ReportException {
        // "Red Flag" is mapped to RED_FLAG_LABEL; any other value is logged and returned as it is.
        String v = parent.attributeValue("FieldName");
        try {
            if (v.equals("Red Flag")) {
                v = ReportColumns.RED_FLAG_LABEL;
            } else {
                ErrorLog.logError("Can't parse Red Flag Field name  " + v, null);
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't parse Red Flag field name ", e);
        }
        return v;
    }

    public static void loadRedFlagField(Element parent, StripLayout sb, int layer) throws ReportException {
        try {
            String v = parseFieldName(parent);
            // When FieldName is missing, v is null and this call throws, so the error is logged
            // and no box is added.
            if (v.length() == 0) {
                return;
            }
            TextBox c = new TextBox(1, 10, v);
            loadTextAreaAttributes(parent, c, context);
            // Layer 101 adds the box to items and 100 to otherItems; any other layer builds the
            // box but never adds it.
            if (layer == 101) {
                sb.items.add(c);
            } else if (layer == 100) {
                sb.otherItems.add(c);
            }
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't load Red Flag field ", e);
        }
    }

    /*
     * Text Rect fields
     */
    private static void loadTextAreaAttributes(Element u, TextBox c, StripBoardLayoutMgr m)
            throws ReportException {
        try {
            context = m;
            loadTextRectAttributes(u, c);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't load Text Area attributes ", e);
        }
    }

    /**
     * Parses every attribute first and then applies them, so the editor is changed only after all
     * parsing is done.
     */
    private static void loadTextRectAttributes(Element u, TextBox c)
            throws ReportException {
        try {
            TextElement t = (TextElement) c.getEditor();
            // Each parse helper logs its own failure and returns a default, so one bad attribute
            // does not stop the rest.
            int b = parseBorders(u, "Borders");
            int al = parseJustification(u, "TextJustification");
            int or = parseTextOrientation(u, "TextOrientation");
            Rectangle2D bb = ElementParsers.parseRectangle(u, "BoundingRect");
            if (t instanceof CategoryView) {
                CategoryView v = (CategoryView) t;
                v.onValueChanged(u.attributeValue("FieldName"));
            }
            Font f = ReportDesignXml.readFont("RedFlag", u, "Font", t.getFont());
            applyBorders(t, b);
            t.align = al;
            t.orientation = or;
            c.setRect(bb);
            // A null font leaves the editor's current font in place.
            if (f != null) {
                t.setFont(f);
            }
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't load Text Rect Attributes ", e);
        }
    }

    /**
     * A missing or non-numeric value gives 0, meaning no borders.
     */
    private static int parseBorders(Element parent, String k) throws ReportException {
        int b = 0;
        try {
            String v = parent.attributeValue(k);
            b = ValueConverter.stringToInt(v);
        } catch (Exception e) {
            ErrorLog.logError("Can't parse Text Border data ", e);
        }
        return b;
    }

    /**
     * The codes 20, 21 and 22 must match justificationToString. Unknown or missing values give 20
     * (LEFT).
     */
    private static int parseJustification(Element parent, String k) throws ReportException {
        int al = 20;
        try {
            String v = parent.attributeValue(k);
            if (v.equals("LEFT")) {
                al = 20;
            } else if (v.equals("RIGHT")) {
                al = 21;
            } else if (v.equals("CENTER")) {
                al = 22;
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't parse Text Alignment data ", e);
        }
        return al;
    }

    /**
     * The codes 10, 11 and 12 must match textOrientationToString. Unknown or missing values give
     * 10 (HORIZONTAL_NORMAL).
     */
    private static int parseTextOrientation(Element parent, String k) throws ReportException {
        int orient = 10;
        try {
            String v = parent.attributeValue(k);
            if (v.equals("HORIZONTAL_NORMAL")) {
                orient = 10;
            } else if (v.equals("VERTICAL_TOP_TO_BOTTOM")) {
                orient = 12;
            } else if (v.equals("VERTICAL_BOTTOM_TO_TOP")) {
                orient = 11;
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't parse Text Orientation data ", e);
        }
        return orient;
    }

    /**
     * Bit 1 is top, bit 2 is bottom and 0x10 is boxed, the same as in textBorders. For example, 17
     * sets top and boxed. Flags are only set here, never cleared.
     */
    private static void applyBorders(TextElement t, int b) {
        try {
            if ((b & 1) > 0) {
                t.topBorder = true;
            }
            if ((b & 2) > 0) {
                t.bottomBorder = true;
            }
            if ((b & 0x10) > 0) {
                t.boxed = true;
            }
        } catch (TextBorderException te) {
        }
    }

    /*
     * Save text field attributes
     */
    private static void saveTextRectFields(Element parent, TextBox c, StripBoardLayoutMgr m)
            throws ReportException {
        try {
            context = m;
            saveTextRectAttributes(parent, c);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save Text Rect Attributes ", e);
        }
    }

    private static void saveTextRectAttributes(Element parent, TextBox c)
            throws ReportException {
        try {
            // Borders are packed into one int; top plus bottom plus boxed writes 19.
            int b = textBorders(c);
            TextElement t = (TextElement) c.getEditor();
            XmlHelper.addAttribute("Borders", parent, ValueConverter.intToString(b));
            t = (TextElement) c.getEditor();
            XmlHelper.addAttribute("TextJustification", parent, justificationToString(t.align));
            XmlHelper.addAttribute("TextOrientation", parent, textOrientationToString(c));
            Rectangle2D bb = c.getBounds2();
            // Bounds are stored in inches, like the paper sizes in PageFormatIO.
            bb = PageUnits.toInches(bb);
            XmlHelper.addAttribute("BoundingRect", parent, ValueConverter.rectangleToString(bb));

            // FieldName is written only for CategoryView editors, which are the only ones that
            // read it back on load.
            if (t instanceof CategoryView) {
                CategoryView v = (CategoryView) t;
                XmlHelper.addAttribute("FieldName", parent, v.getCategoryName());
            }

            Font f = t.getFont();

            ReportDesignXml.writeFont("RedFlag", "Font", parent, f);

        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save TextRect Attributes ", e);
        }
    }

    private static int textBorders(TextBox c) throws ReportException {
        int b = 0;
        try {
            TextElement t = (TextElement) c.getEditor();
            if (t.topBorder) {
                b |= 1;
            }
            if (t.bottomBorder) {
                b |= 2;
            }
            if (t.boxed) {
                b |= 16;
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't save Static Text Border ", e);
        }
        return b;
    }

    /**
     * Unknown codes are written as LEFT, which parseJustification reads back as 20.
     */
    private static String justificationToString(int al) throws ReportException {
        String key = "LEFT";
        try {
            switch (al) {
                case 20:
                    key = "LEFT";
                    break;
                case 21:
                    key = "RIGHT";
                    break;
                case 22:
                    key = "CENTER";
                    break;
                default:
                    key = "LEFT";
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't save Text Alignment ", e);
        }
        return key;
    }

    /**
     * Unknown orientation codes are written as HORIZONTAL_NORMAL, which reads back as 10.
     */
    private static String textOrientationToString(TextBox c) throws ReportException {
        String key = "HORIZONTAL_NORMAL";
        try {
            TextElement t = (TextElement) c.getEditor();
            int oo = t.orientation;
            switch (oo) {
                case 11:
                    key = "VERTICAL_BOTTOM_TO_TOP";
                    break;
                case 12:
                    key = "VERTICAL_TOP_TO_BOTTOM";
                    break;
                case 10:
                    key = "HORIZONTAL_NORMAL";
                    break;
                default:
                    key = "HORIZONTAL_NORMAL";
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't save Text orientation ", e);
        }
        return key;
    }
}
