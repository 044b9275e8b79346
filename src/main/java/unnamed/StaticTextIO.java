/*
 * Writes a TextBox as a "StaticText" element, holding its text-rect attributes from TextRectIO
 * plus a Text attribute with escaped newlines. It also reads such an element back into a new
 * TextBox, which it adds to a StripLayout list chosen by layer. Each public entry point first
 * stores the given StripBoardLayoutMgr in the static context field, and the private helpers pass
 * that field to TextRectIO, so the helpers depend on that assignment having happened.
 */
package unnamed;

import org.dom4j.Element;

public class StaticTextIO {

    private static StripBoardLayoutMgr context = null;
    private static String staticTextKey = "StripDesignIOStaticText";

    /*
     * Save Static Text Fields
     */
    private static void saveStaticText(Element parent, TextBox d) throws ReportException {
        // A ReportException is passed on to the caller; any other failure is logged and swallowed here.
        try {
            Element s = XmlHelper.createElement("StaticText", parent);
            TextRectIO.saveTextRectAttributes(s, d, context);
            // If the data is not a String, the cast throws ClassCastException, which the generic
            // catch logs, leaving a StaticText element without Text.
            String v = (String) d.getData();
            XmlHelper.addAttribute("Text", s, ReportDesignXml.escapeNewlines(v));
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save Static Text Field ", e);
        }
    }

    /*
     * Load Static Text Fields
     */
    private static void loadStaticTextField(Element parent, StripLayout sb, int layer) throws ReportException {
        try {
            TextBox c = new TextBox(0, 1);
            String s = parent.attributeValue("Text");
            c.setData(s);
            // The same string is used as both the data and the label.
            c.setLabel(s);
            TextRectIO.loadTextArea(parent, c, context);
            // Layer 101 adds the box to items and layer 100 to otherItems. For any other layer,
            // the box is built and then dropped.
            if (layer == 101) {
                sb.items.add(c);
            } else if (layer == 100) {
                sb.otherItems.add(c);
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't load Breakdown sheet field ", e);
        }
    }

    public static void saveStaticTextField(Element parent, TextBox c, StripBoardLayoutMgr m)
            throws ReportException {
        try {
            context = m;
            saveStaticText(parent, c);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save Static Text Field ", e);
        }
    }

    public static void loadStaticTextFields(Element parent, StripLayout sb, int layer,
            StripBoardLayoutMgr m)
            throws ReportException {
        try {
            context = m;
            loadStaticTextField(parent, sb, layer);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't load Static Text Fields ", e);
        }
    }
}
