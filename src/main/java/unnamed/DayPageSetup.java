/*
 * Holds a day report's page setup: a PageFormat whose default imageable area comes from
 * SIDE_MARGIN and BOTTOM_MARGIN, plus the report type, day break and banner flags, three spacings,
 * header and footer templates and a day state. The report type and day state together decide
 * isPageBreak, and setPageBreak writes the state back so the two stay in step. buildFilter makes a
 * fresh ReportColumns from the type and flags on each call, while getFilter returns only what
 * setFilter stored. clone gives the copy its own PageFormat.
 */
package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Page setup for a day report: margins, day break and banner flags, spacing, text templates and a day
 * state of 0 start, 1 active or 2 done.
 */
public abstract class DayPageSetup extends BasePrintable implements Cloneable {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    /**
     * Value that resetToDefaults gives all three spacings.
     */
    public static final float ZERO_SPACING = 0F;
    // The keys are the field names that TemplateParser resolves and the day break buttons insert.
    public static final String DEFAULT_HEADER_TEMPLATE = "Shoot Day # {" + ReportColumns.SCHEDULE_DAY_NUMBER_LABEL + "} {" + ReportColumns.SHOOTING_DATE_LABEL + "}";
    /**
     * The footer default shows the day number, the date and the script page total, using the same
     * brace keys as the header.
     */
    public static final String DEFAULT_FOOTER_TEMPLATE = "End Day # {" + ReportColumns.SCHEDULE_DAY_NUMBER_LABEL + "} {" + ReportColumns.SHOOTING_DATE_LABEL + "} -- Total Pages: {" + ReportColumns.SCRIPT_PAGES_LABEL + "}";
    public static final int DEFAULT_WIDTH = 128;
    public static final int DEFAULT_HEIGHT = 128;
    /**
     * Side margin, also used as the top margin; the constructor converts it with
     * PageUnits.toPoints and truncates it to whole points.
     */
    public static final double SIDE_MARGIN = 0.25;
    /**
     * Bottom margin, converted and truncated the same way as the side margin.
     */
    public static final double BOTTOM_MARGIN = 0.20;
    /**
     * The two report types whose day state can signal a page break; see isPageBreak.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_NINE = 9;
    /**
     * Created at declaration so the constructor can read the default paper size from it before
     * installing the paper with margins.
     */
    private PageFormat pageFormat = new PageFormat();
    /**
     * Report type code, read by isSummaryType, isTypeThree, isTypeNine, the page break logic and
     * buildFilter.
     */
    private int reportType;
    /**
     * Set only by setFilter; buildFilter does not update it.
     */
    private ReportColumns filter;
    private boolean includeDayBreaks;
    private boolean includeBanners;
    /**
     * 0 start, 1 active or 2 done; setDayState stores any int without checking the range.
     */
    private int dayState;
    private float headerSpacing;	// Spacing after header
    private float footerSpacing;	// Spacing before footer
    private float bodySpacing;		// Spacing before body
    /**
     * Both templates stay null until resetToDefaults or a setter runs.
     */
    private String shootHeaderTemplate;
    private String endFooterTemplate;

    //-------------------------------------------------------------------------
    public DayPageSetup(StripStyle[] styles, int type, boolean initialize) {
        super(styles);

        // The imageable area is computed from the format's current paper size: the left shift
        // doubles the side margin for the width, and the height subtracts the side margin at the
        // top and the bottom margin. For example, margins of 18 and 14 points on a 612 by 792
        // sheet give an area at (18, 18), 576 wide and 760 high.
        Paper paper = new Paper();
        int leftRightMargins = (int) PageUnits.toPoints(SIDE_MARGIN);
        int topBottomMargins = (int) PageUnits.toPoints(BOTTOM_MARGIN);
        paper.setImageableArea(leftRightMargins, leftRightMargins,
                pageFormat.getPaper().getWidth() - (leftRightMargins << 1), pageFormat.getPaper().getHeight()
                - leftRightMargins - topBottomMargins);
        // Installed before any defaults so getPrintableWidth and getPrintableHeight already see
        // the margins.
        pageFormat.setPaper(paper);
        reportType = type;
        // Without initialize, the flags are false, the spacings and day state 0 and the templates
        // null until set.
        if (initialize) {
            resetToDefaults();
        }
    }
    //-------------------------------------------------------------------------

    public void resetToDefaults() {
        // Resets the day state, both flags, the spacings and the templates; the report type,
        // filter and page format are kept.
        try {
            // Default configuration settings
            setDayState(0); // NOT_STARTED
            setIncludeBanners(false);
            setIncludeDayBreaks(false);
            setHeaderSpacing(ZERO_SPACING);
            setFooterSpacing(ZERO_SPACING);
            setBodySpacing(ZERO_SPACING);
            setShootHeaderTemplate(DEFAULT_HEADER_TEMPLATE);
            setEndFooterTemplate(DEFAULT_FOOTER_TEMPLATE);
        } catch (StateException2 e) {
        }
    }
    //---------------------------------------

    public boolean hasContent() {
        try {
            // Valid only when the newly built filter reports content. A null filter here is not
            // caught.
            return (buildFilter().hasContent());
        } catch (StateException2 e) {
        }
        return (false);
    }
    //---------------------------------------

    public boolean isSummaryType() {
        // Types 1, 6 and 10 count as summary reports; every other code gives false.
        boolean done = false;
        if ((reportType == 1) || (reportType == 6) || (reportType == 10)) {
            done = true;
        }
        return (done);
    }
    //---------------------------------------

    public boolean isTypeNine() {
        try {
            return (reportType == 9);
        } catch (StateException2 e) {

        }
        return (false);
    }
    //---------------------------------------

    public boolean isTypeThree() {
        try {
            return (reportType == 3);
        } catch (StateException2 e) {

        }
        return (false);
    }
    //---------------------------------------

    public boolean isIncludeDayBreaks() {
        return includeDayBreaks;
    }
    //---------------------------------------

    public void setIncludeDayBreaks(boolean include) {
        try {
            includeDayBreaks = include;
        } catch (StateException2 e) {

        }
    }
    //---------------------------------------

    public boolean isIncludeBanners() {
        return includeBanners;
    }
    //---------------------------------------

    public void setIncludeBanners(boolean include) {
        try {
            includeBanners = include;
        } catch (StateException2 e) {

        }
    }

    //---------------------------------------
    public int getDayState() {
        return dayState;
    }

    //---------------------------------------
    public void setDayState(int state) {
        try {
            // Any value is stored; the state tests recognise only 0, 1 and 2, so another value
            // makes isStateStart, isStateActive and isStateDone all false.
            dayState = state;
        } catch (StateException2 e) {
        }
    }

    //---------------------------------------
    public boolean isStateStart() {
        try {
            return (dayState == 0);
        } catch (StateException2 e) {
            return (false);
        }
    }
    //---------------------------------------

    public void setStateStart() {
        try {
            dayState = 0;
        } catch (StateException2 e) {

        }
    }

    //---------------------------------------
    public void setStateActive() {
        try {
            dayState = 1;
        } catch (StateException2 e) {
        }
    }

    //---------------------------------------
    public boolean isStateActive() {
        try {
            return (dayState == 1);
        } catch (StateException2 e) {
            return (false);
        }
    }

    //---------------------------------------
    public boolean isStateDone() {
        // True only for state 2.
        return (dayState == 2);
    }
    //---------------------------------------

    //---------------------------------------
    public void setStateDone() {
        try {
            dayState = 2;
        } catch (StateException2 e) {

        }
    }

    //-------------------------------------------------------------------------
    public boolean isPageBreak() {
        // Only TYPE_ONE and TYPE_NINE can break pages: TYPE_ONE when active, TYPE_NINE when done.
        // Other types never do.
        try {
            // getReportType is used rather than the field, so a subclass override of it changes
            // the result.
            switch (getReportType()) {
                case TYPE_ONE:
                    return (isStateActive());
                case TYPE_NINE:
                    return (isStateDone());
            }
            return (false);
        } catch (StateException2 e) {
            return (false);
        }
    }
    //-------------------------------------------------------------------------

    public void setPageBreak(boolean pageBreak) {
        try {
            // The state always goes back to start first. A page break then advances TYPE_ONE and
            // TYPE_NINE so that isPageBreak returns true for them.
            setStateStart(); // Default
            // With false, every type stays at start, so isPageBreak then returns false. With true,
            // a type other than TYPE_ONE or TYPE_NINE also stays at start; type 3, for example,
            // still reports no page break.
            if (pageBreak) {
                switch (getReportType()) {
                    case TYPE_ONE:
                        setStateActive();
                        break;
                    case TYPE_NINE:
                        setStateDone();
                        break;
                }
            }
        } catch (StateException2 e) {
        }
    }

    //---------------------------------------
    public float getHeaderSpacing() {
        return headerSpacing;
    }

    //---------------------------------------
    public void setHeaderSpacing(float spacing) {
        try {
            headerSpacing = spacing;
        } catch (StateException2 e) {

        }
    }

    //---------------------------------------
    public float getFooterSpacing() {
        return footerSpacing;
    }

    //---------------------------------------
    public void setFooterSpacing(float spacing) {
        try {
            footerSpacing = spacing;
        } catch (StateException2 e) {

        }
    }

    //---------------------------------------
    public float getBodySpacing() {
        return bodySpacing;
    }

    //---------------------------------------
    public void setBodySpacing(float spacing) {
        try {
            bodySpacing = spacing;
        } catch (StateException2 e) {

        }
    }
    //---------------------------------------

    public String getShootHeaderTemplate() {
        return shootHeaderTemplate;
    }
    //---------------------------------------

    public void setShootHeaderTemplate(String s) {
        try {
            // null is stored as given; resetToDefaults restores the default text.
            shootHeaderTemplate = s;
        } catch (StateException2 e) {

        }
    }
    //---------------------------------------

    public String getEndFooterTemplate() {
        return endFooterTemplate;
    }
    //---------------------------------------

    public void setEndFooterTemplate(String s) {
        try {
            endFooterTemplate = s;
        } catch (StateException2 e) {

        }
    }
    //-------------------------------------------------------------------------

    public ReportColumns getFilter() {
        // Returns what setFilter last stored, or null if it was never called; it does not call
        // buildFilter.
        return (filter);
    }
    // Builds a new filter from the selection made in the page setup
    //-------------------------------------------------------------------------

    public ReportColumns buildFilter() {
        try {
            // Each call makes a new ReportColumns from the current type and both flags; the result
            // is not stored, so a caller must pass it to setFilter to keep it.
            return (ReportColumns.create(reportType, includeDayBreaks, includeBanners));
        } catch (StateException2 e) {

        }
        return (null);
    }
    //-------------------------------------------------------------------------

    public void setFilter(ReportColumns f) {
        try {
            filter = f;
        } catch (StateException2 e) {

        }
    }

    //---------------------------------------
    public int getPrintableWidth() {
        try {
            // The int cast drops the fraction of the imageable width, so 576.9 points becomes 576.
            return ((int) pageFormat.getImageableWidth());
        } catch (StateException2 e) {

        }
        return (0);
    }

    //---------------------------------------
    public int getPrintableHeight() {
        try {
            return ((int) pageFormat.getImageableHeight());
        } catch (StateException2 e) {

        }
        return (0);
    }
    //---------------------------------------

    public PageFormat getPageFormat() {
        return pageFormat;
    }

    //---------------------------------------
    public void setPageFormat(PageFormat format) {
        try {
            // The caller's object is kept rather than copied, so later edits to it change this
            // setup's printable size.
            pageFormat = format;
        } catch (StateException2 e) {

        }
    }

    //---------------------------------------
    public int getReportType() {
        return reportType;
    }
    //---------------------------------------

    public void setReportType(int type) {
        try {
            reportType = type;
        } catch (StateException2 e) {

        }
    }

    //---------------------------------------
    public Object clone() {
        try {
            // Replacing the copy's page format with a clone lets one setup's page edits leave the
            // other's alone.
            DayPageSetup clone = (DayPageSetup) super.clone();
            clone.setPageFormat((PageFormat) pageFormat.clone());
            return (clone);
        } catch (StateException2 e) {

        }
        return (null);
    }
}
