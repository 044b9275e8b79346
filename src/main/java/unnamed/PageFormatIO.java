/*
 * Writes a PageFormat's orientation and paper geometry into a dom4j element tree, and rebuilds a
 * PageFormat from that tree. savePageFormat adds a "PageFormat" child with an Orientation
 * attribute and a "Paper" child holding Width, Height and PrintableRect, passing each value
 * through PageUnits.toInches. loadPageFormat finds the same child, reads the values back through
 * PageUnits.toPoints, and hands the result to the layout's printSettings. Both entry points store
 * StripBoardLayoutMgr.getInstance() in the static context field first, and call clearInstance only
 * when they run to their end. ReportException is rethrown; any other failure is logged through
 * ErrorLog and that step is skipped, so defaults stay in place.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;

import org.dom4j.Element;

public class PageFormatIO {

    /**
     * Set at the start of savePageFormat and loadPageFormat; being static, it is shared by every
     * call on this class.
     */
    public static StripBoardLayoutMgr context = null;
    static private String prefsName = "StripDesignIOPreferences";

    /*
     * Need this for writing page format
     */
    private static void savePrintableRect(Element parent, Paper p) throws ReportException {
        try {
            double x = p.getImageableX();
            double y = p.getImageableY();
            double w = p.getImageableWidth();
            double h = p.getImageableHeight();
            Rectangle2D printR = new Rectangle2D.Double(x, y, w, h);
            // Paper reports its imageable values in 1/72-inch units, and the rectangle is
            // converted before storing so that loadPaper's toPoints conversion reverses it.
            printR = PageUnits.toInches(printR);

            XmlHelper.addAttribute("PrintableRect", parent,
                    ValueConverter.rectangleToString(printR));
        } catch (Exception e) {
            ErrorLog.logError("Can't save Paper Printable Rectangle Element ", e);
        }
    }

    /*
     * Page Format I/O
     */
    private static void savePaper(Element parent, PageFormat pf) throws ReportException {
        try {
            Element p = XmlHelper.createElement("Paper", parent);
            Paper a = pf.getPaper();

            XmlHelper.addAttribute("Width", p,
                    ValueConverter.doubleToString(PageUnits.toInches(a.getWidth())));
            XmlHelper.addAttribute("Height", p,
                    ValueConverter.doubleToString(PageUnits.toInches(a.getHeight())));

            // The printable rectangle is stored as an attribute on this same Paper element, where
            // loadPaper reads it back with ElementParsers.parseRectangle.
            savePrintableRect(p, a);
        } catch (ReportException re) {
            throw re;
        } catch (Exception e) {
            ErrorLog.logError("Can't save Paper Element ", e);
        }
    }

    /**
     * Maps the three PageFormat orientation constants to their names. Any other value falls
     * through the default branch and yields "PORTRAIT"; for example, o = 99 returns "PORTRAIT".
     */
    private static String orientationToString(int o) throws ReportException {
        String key = "PORTRAIT";
        try {
            switch (o) {
                case PageFormat.LANDSCAPE:
                    key = "LANDSCAPE";
                    break;
                case PageFormat.REVERSE_LANDSCAPE:
                    key = "REVERSE_LANDSCAPE";
                    break;
                case PageFormat.PORTRAIT:
                    key = "PORTRAIT";
                    break;
                default:
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't save Page Format Orientation data ", e);
        }
        return key;
    }

    public static void savePageFormat(Element parent, StripLayout sb)
            throws ReportException {
        try {
            context = StripBoardLayoutMgr.getInstance();
            // The PageFormat element is created before printSettings is read, so if a later step
            // fails and is logged, an element without attributes stays in the tree.
            Element e = XmlHelper.createElement("PageFormat", parent);
            PageFormat pf = sb.printSettings.getPageFormat();
            XmlHelper.addAttribute("Orientation", e,
                    orientationToString(pf.getOrientation()));

            savePaper(e, pf);
            // Skipped when an exception is thrown above, so the manager instance is cleared only
            // after a completed save.
            StripBoardLayoutMgr.clearInstance();
        } catch (ReportException re) {
            throw re;
        } catch (Exception ex) {
            ErrorLog.logError("Can't save Page Format ", ex);
        }
    }

    /*
     * Load Page Format data
     */
    private static double parsePaperHeight(Element e) throws ReportException {
        // Starts from toPoints(11) and keeps that value when the attribute fails to parse or when
        // the parsed value is zero or negative. For example, "-2" gives toPoints(11), while "14"
        // gives toPoints(14).
        double v = PageUnits.toPoints(11);
        try {
            double parsed = ValueConverter.stringToDouble(e.attributeValue("Height"));
            v = parsed <= 0 ? PageUnits.toPoints(11) : PageUnits.toPoints(parsed);
        } catch (Exception ex) {
            ErrorLog.logError("Can't parse Paper Height ", ex);
        }
        return v;
    }

    private static double parsePaperWidth(Element e) throws ReportException {
        // Follows the same rule as parsePaperHeight with a default of 8.5: "0" gives
        // toPoints(8.5), while "7" gives toPoints(7).
        double v = PageUnits.toPoints(8.5);
        try {
            double parsed = ValueConverter.stringToDouble(e.attributeValue("Width"));
            v = parsed <= 0 ? PageUnits.toPoints(8.5) : PageUnits.toPoints(parsed);
        } catch (Exception ex) {
            ErrorLog.logError("Can't parse Paper Width ", ex);
        }
        return v;
    }

    private static void loadPaper(Element parent, PageFormat pf) throws ReportException {
        try {
            Element p = parent.element("Paper");
            // If there is no Paper child, the problem is logged without an exception and pf keeps
            // the Paper it already had.
            if (p == null) {
                ErrorLog.logError("Can't load paper dimension data ", null);
                return;
            }
            Paper a = new Paper();
            double w = parsePaperWidth(p);
            double h = parsePaperHeight(p);
            // Any non-ReportException failure from here on skips setPaper, so pf keeps its
            // previous Paper even when width and height parsed.
            Rectangle2D rr = ElementParsers.parseRectangle(p, "PrintableRect");
            a.setSize(w, h);
            a.setImageableArea(rr.getX(), rr.getY(), rr.getWidth(), rr.getHeight());
            pf.setPaper(a);
        } catch (ReportException re) {
            throw re;
        } catch (Exception ex) {
            ErrorLog.logError("Can't Load Page Format data ", ex);
        }
    }

    private static int parseOrientation(Element e) throws ReportException {
        String key = null;
        // The starting value 1 equals PageFormat.PORTRAIT. An unknown key keeps it, and a missing
        // attribute makes key.equals throw, which the catch logs before returning portrait.
        int oo = 1;
        try {
            key = e.attributeValue("Orientation");
            if (key.equals("PORTRAIT")) {
                oo = PageFormat.PORTRAIT;
            } else if (key.equals("LANDSCAPE")) {
                oo = PageFormat.LANDSCAPE;
            } else if (key.equals("REVERSE_LANDSCAPE")) {
                oo = PageFormat.REVERSE_LANDSCAPE;
            }
        } catch (Exception ex) {
            ErrorLog.logError("Can't parse Orientation Pageformat ", ex);
        }
        return oo;
    }

    /*
     * Set Page Format Attributes
     */
    private static void loadOrientation(Element e, PageFormat pf) throws ReportException {
        try {
            // parseOrientation only ever returns LANDSCAPE, PORTRAIT or REVERSE_LANDSCAPE, which
            // are all values setOrientation accepts.
            pf.setOrientation(parseOrientation(e));
        } catch (ReportException re) {
            throw re;
        } catch (Exception ex) {
            ErrorLog.logError("Can't load Page Format attributes ", ex);
        }
    }

    private static void loadPageFormatFields(Element pf, StripLayout sb)
            throws ReportException {
        try {
            // The new PageFormat starts with Java's default orientation and paper, and the two
            // load steps overwrite those defaults only where parsing succeeds.
            PageFormat ff = new PageFormat();
            loadOrientation(pf, ff);
            loadPaper(pf, ff);
            // When printSettings is null, the parsed format is discarded and nothing else records
            // it.
            if (sb.printSettings != null) {
                sb.printSettings.setPageFormat(ff);
            }
        } catch (ReportException pe) {
            throw pe;
        } catch (Exception ex) {
            ErrorLog.logError("Can't load StripBoard PageFormat data ", ex);
        }
    }

    public static void loadPageFormat(Element parent, StripLayout sb)
            throws ReportException {
        try {
            context = StripBoardLayoutMgr.getInstance();
            Element e = parent.element("PageFormat");
            // If there is no PageFormat child, the method returns before clearInstance, and the
            // layout's current print settings are left untouched.
            if (e == null) {
                return;
            }

            loadPageFormatFields(e, sb);
            StripBoardLayoutMgr.clearInstance();
        } catch (ReportException re) {
            throw re;
        } catch (Exception ex) {
            ErrorLog.logError("Can't load Page Format data ", ex);
        }
    }
}
