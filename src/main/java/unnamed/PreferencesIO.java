/*
 * Saves and restores StripDesignManager preferences under a "StripBoardLayoutMgrPreferences"
 * element, which holds a "PropertyList" with a Property naming the active layout, plus sort
 * settings written and parsed by ScheduleKeys. savePreferences and loadPreferences each store
 * StripBoardLayoutMgr.getInstance() in the static context field before working. Save clears the
 * instance only after success and rethrows ReportException. Load also clears it in its catch, and
 * logs every failure instead of throwing.
 */
package unnamed;

import java.util.Iterator;

import org.dom4j.Element;

public class PreferencesIO {

    public static StripBoardLayoutMgr context = null;
    static private String prefsName = "StripDesignIOPreferences";

    /*
     * Strip Design Preferences I/O
     */

    private static Element createProperty(Element parent, String name, String value) {
        // Returns null only on PreferencesException2; any other exception reaches the caller, and
        // saveActiveLayout logs it there.
        try {
            Element p = XmlHelper.createElement("Property", parent);
            XmlHelper.addAttribute("Name", p, name);
            XmlHelper.addAttribute("Value", p, value);
            return p;
        } catch (PreferencesException2 pe) {
            return null;
        }
    }

    private static void saveActiveLayout(Element parent, StripDesignManager lm)
            throws ReportException {
        try {
            // The active layout name goes into Value under the fixed Name that loadActiveLayout
            // checks before activating.
            createProperty(parent, "ActiveStripBoardLayout", lm.getActiveName());
        } catch (Exception e) {
            ErrorLog.logError("Can't save Active Stripboard Layout Prefereces ", e);
        }
    }

    private static void saveLayoutPreferences(Element parent, StripDesignManager lm)
            throws ReportException {
        try {
            Element e = XmlHelper.createElement("StripBoardLayoutMgrPreferences", parent);
            Element l = XmlHelper.createElement("PropertyList", e);
            saveActiveLayout(l, lm);
            // Sort settings are written on the outer preferences element rather than inside
            // PropertyList, because loadPreferenceItems scans the outer element's children for
            // "SortBy".
            ScheduleKeys.writeSortBy(lm.getSortOrder(),
                    lm.getSortMode(), lm.getSortColumn(), e);
        } catch (ReportException re) {
            throw re;
        } catch (Exception ex) {
            ErrorLog.logError("Can't save Preference data ", ex);
        }
    }

    public static void savePreferences(Element parent, StripDesignManager lm)
            throws ReportException {
        try {
            context = StripBoardLayoutMgr.getInstance();
            saveLayoutPreferences(parent, lm);
            StripBoardLayoutMgr.clearInstance();
        } catch (ReportException pe) {
            throw pe;
        } catch (Exception e) {
            ErrorLog.logError("Can't save Strip Design Preferences ", e);
        }
    }

    private static void loadActiveLayout(Element p, StripDesignManager lm)
            throws ReportException {
        try {
            String s = p.attributeValue("Name");
            String v = p.attributeValue("Value");
            // Properties with any other Name are ignored. A missing Name attribute makes s null,
            // and the catch logs the resulting exception.
            if (s.equals("ActiveStripBoardLayout")) {
                lm.activateByName(v);
            }
        } catch (Exception e) {
            ErrorLog.logError("Can't save Strip  Design Preferences ", e);
        }
    }

    private static void loadPreferenceItems(Element parent, StripDesignManager lm) {
        try {
            // Iterates over the direct children of the preferences element, which include both
            // SortBy and PropertyList.
            Iterator it = parent.elementIterator();
            while (it.hasNext()) {
                Element b = (Element) it.next();
                if (b != null) {
                    /*
                     * Update preferred StripBoardLayout Mgr sort preferences
                     */
                    if (b.getName().equals("SortBy")) {
                        /*
                         * Sort By preferences
                         */
                        ScheduleKeys.SortSettings ss = ScheduleKeys.parseSortSettings(b);
                        // If parseSortSettings returns null, the manager's current sort settings
                        // are kept.
                        if (null != ss) {
                            lm.setSortColumn(ss.sortOrder);
                            lm.setSortOrder(ss.sortElementsBy);
                            lm.setSortMode(ss.sortAscending);
                        }
                    }
                    /*
                     * Set preferred StripBoardLayout Mgr Property items
                     */
                    Element e = parent.element("PropertyList");
                    if (e == null) {
                        return;
                    }
                    // element returns only the first Property child, so any later Property
                    // elements are never read.
                    Element p = e.element("Property");
                    if (p == null) {
                        continue;
                    }  /*
                     * Load data from property items
                     */
                    loadActiveLayout(p, lm);
                }
            }
        } catch (Exception ex) {
            ErrorLog.logError("Can't save Strip Design Preferences ", ex);
        }
    }

    public static void loadPreferences(Element parent, StripDesignManager lm) {
        try {
            context = StripBoardLayoutMgr.getInstance();
            Element i = parent.element("StripBoardLayoutMgrPreferences");
            // If the preferences element is absent, the method returns without calling
            // clearInstance.
            if (i == null) {
                return;
            }
            loadPreferenceItems(i, lm);
            StripBoardLayoutMgr.clearInstance();
        } catch (Exception e) {
            ErrorLog.logError("Can't save Strip Design Preferences ", e);
            // Clearing here as well means a logged failure still releases the instance obtained
            // above.
            StripBoardLayoutMgr.clearInstance();
        }
    }
}
