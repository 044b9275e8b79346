/*
 * Serves as the base for report column sources and as a shared catalogue of field keys and
 * translated labels. An instance builds its column-name list once in the constructor and keeps a
 * data model and a label; filterBySchedule walks strips in order, dates each type-1 strip from the
 * active board's calendar and keeps what isVisible, matchesFilter and matchesDateFilter accept.
 * The static code translates labels at class load and pairs keys with labels in two-row tables. It
 * uses those tables to convert between the two forms, classify template nodes by field type and
 * name, and fill canvas shapes with production, date and board values.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Subclasses supply the items. This base owns the column names, the public state fields at the end
 * and the schedule filter that subclasses can call, and create is the one place that maps a
 * numeric column type to a subclass.
 */
public abstract class ReportColumns {

    /**
     * Four abstract hooks for subclasses. No code in this class calls them, so the order they are
     * called in and the meaning of the index passed to itemAt are set by each subclass.
     */
    public abstract void refresh();

    public abstract ListItem2 itemAt(int i);

    public abstract int countItems();

    public abstract boolean hasContent();

    /**
     * True for the estimate time, comments and estimate total fields, given either as key or as
     * translated label. It is true only while the schedule is exported to the older format. That
     * check runs first, so even COMMENTS is rejected otherwise. A ShotException gives false.
     */
    public static boolean isEstimateField(String templateName) {
        try {
            if (!SchedulerApp.getDocumentManager().isExporting()) {
                return false;
            }
            if (templateName.equals("ESTIMATE_TIME")) {
                return true;
            }
            if (templateName.equals(ESTIMATE_TIME_LABEL)) {
                return true;
            }
            if (templateName.equals("COMMENTS")) {
                return true;
            }
            if (templateName.equals(COMMENTS_LABEL)) {
                return true;
            }
            if (templateName.equals("EST_TIME_TOTAL")) {
                return true;
            }
            return templateName.equals(EST_TIME_TOTAL_LABEL);
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Delegates with z false, so this form always adds the thirteen stripboard labels.
     */
    public ReportColumns(String[] names) {
        this(names, false);
    }

    /**
     * Builds the column list. First come the caller's names, then, unless z is set, the stripboard
     * labels. Both parts are sorted together, and the production info labels are appended after
     * the sort. Duplicates are kept, so a caller name equal to an appended label appears twice.
     * names must not be null.
     */
    public ReportColumns(String[] names, boolean z) {
        // The caller's entries are copied into the list, so later changes to the names array do
        // not reach columnNames. Their position before the sort does not matter.
        this.columnNames.addAll(Arrays.asList(names));
        if (!z) {
            // These thirteen labels are the first thirteen entries of STRIPBOARD_COLUMN_TABLE row
            // 1, in the same order. Once the seventeen production info labels are appended below,
            // the list holds every label isStripboardColumn recognises.
            this.columnNames.addAll(Arrays.asList(new String[]{CURRENT_STRIP_LABEL,  FILE_NAME_LABEL,  PAGE_NUMBER_LABEL,  TOTAL_PAGES_LABEL,  REPORT_NAME_LABEL,  SCRIPT_VERSION_LABEL,  SHOOTING_DATE_LABEL,  SCHEDULE_DAY_NUMBER_LABEL,  STRIPBOARD_DESCRIPTION_LABEL,  TIME_LABEL,  TODAYS_DATE_LABEL,  TOTAL_STRIPS_LABEL,  WEEKDAY_LABEL}));
        }
        // Sorts by String natural order, which is case-sensitive with capitals first: caller names
        // alpha and Zeta with z set come out as Zeta, alpha, followed by the production info
        // labels.
        Collections.sort(this.columnNames);
        // Added after the sort, so the production info labels keep their table order at the end of
        // the list, picture title first and Misc4 last, whatever the other names are.
        this.columnNames.addAll(Arrays.asList(PRODUCTION_INFO_TABLE[1]));
    }

    public void setDataModel(SortSelectCriteria dataModel0) {
        try {
            this.dataModel = dataModel0;
        } catch (ShotException se) {}
    }

    /**
     * Returns the same object held in the public dataModel field. Because the method is final,
     * subclasses cannot change how it is read.
     */
    public final SortSelectCriteria getDataModel() {
        return this.dataModel;
    }

    public final String[] getColumnNames() {
        try {
            // toArray builds a new array on each call, so callers may change the result without
            // touching columnNames. A ShotException gives null instead of an array.
            return (String[]) this.columnNames.toArray(new String[0]);
        } catch (ShotException se) {
            return null;
        }
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label0) {
        try {
            this.label = label0;
        } catch (ShotException se) {}
    }

    /**
     * Maps a column type to a subclass: 1 and 6 give an ItemList with both flags, 3 a
     * CastMemberList, 9 a SchedulePageList that takes only includeDayBreaks, and 10 a
     * ReportSource. Any other number, 0 included, also gives an ItemList, so an unknown type never
     * yields null; only a ShotException does.
     */
    public static final ReportColumns create(int columnType, boolean includeDayBreaks, boolean includeBanners) {
        try {
            switch (columnType) {
                case 1:
                case 6:
                    return new ItemList(includeDayBreaks, includeBanners);
                case 3:
                    return new CastMemberList();
                case 9:
                    return new SchedulePageList(includeDayBreaks);
                case 10:
                    return new ReportSource();
                default:
                    return new ItemList(includeDayBreaks, includeBanners);
            }
        } catch (ShotException se) {
            return null;
        }
    }

    /**
     * Fills one canvas shape from its label and returns whether it did. The label tests run in a
     * fixed order and the first match sets the data. False means the label is not handled here, no
     * document is open, or the needed board is missing, and in those cases setData is not called.
     * A ShotException also gives false.
     */
    public static boolean populateValue(CanvasShape canvasShape_) {
        try {
            boolean handled = true;
            String templateName = canvasShape_.getLabel();
            // A type-0 shape is treated as a template: its whole label goes through
            // TemplateParser.expand, whatever text it holds, before any document check.
            if (canvasShape_.type == 0) {
                canvasShape_.setData(TemplateParser.expand(canvasShape_.getLabel()));
            } else if (templateName.equals(TODAYS_DATE_LABEL)) {
                canvasShape_.setData(DateFormats.REPORT_DATE.format(new Date()));
            } else if (templateName.equals(TIME_LABEL)) {
                canvasShape_.setData(DateFormats.REPORT_TIME.format(new Date()));
            } else if (SchedulerApp.isNoDocument()) {
                handled = false;
            } else {
                AppSession stripboardView_ = SchedulerApp.getDocument();
                ProductionInfoModel productionInfo_ = stripboardView_.getSchedulerProdInfoViewModel();
                StripBoards stripBoards = stripboardView_.getStripBoards();
                // The board list is null-checked before the active board is fetched. Only the
                // script version, description and total strips branches need the board; production
                // info and the file name do not.
                Stripboard stripboard = stripBoards != null ? stripBoards.getActiveBoard() : null;
                // One branch for each of the seventeen production info labels, each copying the
                // matching getter. The chain follows PRODUCTION_INFO_TABLE row 1 in the same
                // order.
                if (templateName.equals(PICTURE_TITLE_LABEL)) {
                    canvasShape_.setData(productionInfo_.getPictureTitle());
                } else if (templateName.equals(PROD_NO_LABEL)) {
                    canvasShape_.setData(productionInfo_.getProdNo());
                } else if (templateName.equals(COMPANY_LABEL)) {
                    canvasShape_.setData(productionInfo_.getCompany());
                } else if (templateName.equals(DIRECTOR_LABEL)) {
                    canvasShape_.setData(productionInfo_.getDirector());
                } else if (templateName.equals(PRODUCER_LABEL)) {
                    canvasShape_.setData(productionInfo_.getProducer());
                } else if (templateName.equals(UPM_LABEL)) {
                    canvasShape_.setData(productionInfo_.getUpm());
                } else if (templateName.equals(ASST_DIRECTOR_LABEL)) {
                    canvasShape_.setData(productionInfo_.getAsstDirector());
                } else if (templateName.equals(ART_DIRECTOR_LABEL)) {
                    canvasShape_.setData(productionInfo_.getArtDirector());
                } else if (templateName.equals(SET_DRESSER_LABEL)) {
                    canvasShape_.setData(productionInfo_.getSetDresser());
                } else if (templateName.equals(SCRIPT_DATED_LABEL)) {
                    canvasShape_.setData(productionInfo_.getScriptDated());
                } else if (templateName.equals(PREPARED_BY_LABEL)) {
                    canvasShape_.setData(productionInfo_.getPreparedBy());
                } else if (templateName.equals(TIMING_LABEL)) {
                    canvasShape_.setData(productionInfo_.getTiming());
                } else if (templateName.equals(EPISODE_NO_LABEL)) {
                    canvasShape_.setData(productionInfo_.getEpisodeNo());
                } else if (templateName.equals(MISC1_LABEL)) {
                    canvasShape_.setData(productionInfo_.getMisc1());
                } else if (templateName.equals(MISC2_LABEL)) {
                    canvasShape_.setData(productionInfo_.getMisc2());
                } else if (templateName.equals(MISC3_LABEL)) {
                    canvasShape_.setData(productionInfo_.getMisc3());
                } else if (templateName.equals(MISC4_LABEL)) {
                    canvasShape_.setData(productionInfo_.getMisc4());
                } else if (templateName.equals(FILE_NAME_LABEL)) {
                    canvasShape_.setData(stripboardView_.getScheduleName());
                } else if (stripboard != null && templateName.equals(SCRIPT_VERSION_LABEL)) {
                    canvasShape_.setData(stripboard.getScriptVersion());
                } else if (stripboard != null && templateName.equals(STRIPBOARD_DESCRIPTION_LABEL)) {
                    canvasShape_.setData(stripboard.getDescription());
                } else if (stripboard == null || !templateName.equals(TOTAL_STRIPS_LABEL)) {
                    handled = false;
                } else {
                    OutlineList outlineList = stripboard.getScheduledList();
                    BoneyardList boneyardList = stripboard.getUnscheduledList();
                    // Each list that exists adds its size minus one, and a missing list adds
                    // nothing. A scheduled list of 11 and an unscheduled list of 4 give 10 + 3 =
                    // 13; with only the scheduled list present at size 11, the count is 10.
                    int nEntries = 0;
                    if (outlineList != null) {
                        nEntries = outlineList.size() - 1;
                    }
                    if (boneyardList != null) {
                        nEntries += boneyardList.size() - 1;
                    }
                    canvasShape_.setData("" + nEntries);
                }
            }
            return handled;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Linear search that returns the index of the first entry equal to string, or -1 when there is
     * none. The first match wins, so for an entry listed twice only the lower index is ever
     * returned. A null string never matches.
     */
    private static int indexOfString(String[] strngArr, String string) {
        try {
            int nStrings = strngArr.length;
            for (int i = 0; i < nStrings; i++) {
                if (strngArr[i].equals(string)) {
                    return i;
                }
            }
            return -1;
        } catch (ShotException se) {
            return 0;
        }
    }

    /**
     * Returns -1 for a null node or for a node whose field type differs from the one asked for.
     * Only then is fieldName searched, so the helpers built on this accept null nodes.
     */
    private static int indexOfNodeValue(TextElement node_, String[] strngArr, int fieldType) {
        int index = -1;
        if (node_ != null && node_.fieldType == fieldType) {
            index = indexOfString(strngArr, node_.fieldName);
        }
        return index;
    }

    /**
     * Matches the label row only, so passing a key returns false unless its translation equals it.
     * Besides the thirteen board-wide fields, the table holds the seventeen production info
     * fields.
     */
    public static boolean isStripboardColumn(String fieldName) {
        return indexOfString(STRIPBOARD_COLUMN_TABLE[1], fieldName) >= 0;
    }

    /**
     * Finds fieldName in row 0 and returns the entry at the same index in row 1, so the two rows
     * must stay aligned for the result to hold. In PRODUCTION_INFO_TABLE, Misc1 sits at index 13
     * and gives MISC1_LABEL. An unknown key gives an empty string, and a ShotException gives null.
     */
    public static String translateKeyToLabel(String fieldName, String[][] strngArr) {
        try {
            int index = indexOfString(strngArr[0], fieldName);
            if (index >= 0) {
                return strngArr[1][index];
            }
            return "";
        } catch (ShotException se) {
            return null;
        }
    }

    /**
     * Looks fieldName up in row 1 and returns the matching row 0 entry. Unlike
     * translateKeyToLabel, an unknown name comes back unchanged.
     */
    public static String translateLabelToKey(String fieldName, String[][] strngArr) {
        try {
            int index = indexOfString(strngArr[1], fieldName);
            if (index >= 0) {
                // With PRODUCTION_INFO_TABLE, MISC1_LABEL is found at index 13 of row 1, and the
                // key Misc1 comes back.
                return strngArr[0][index];
            }
            return fieldName;
        } catch (ShotException se) {
            return null;
        }
    }

    /**
     * True when the node's owner reports type 0. A null node gives false, but a non-null node must
     * have an owner.
     */
    public static boolean isZeroResult(TextElement node_) {
        boolean result = false;
        if (node_ != null) {
            result = node_.owner.getType() == 0;
        }
        return result;
    }

    /**
     * Matches the label row and requires a field type of 1.
     */
    public static boolean isProductionInfoNode(TextElement node_) {
        return indexOfNodeValue(node_, PRODUCTION_INFO_TABLE[1], 1) >= 0;
    }

    /**
     * Matches the key row and requires a field type of 1.
     */
    public static boolean isProductionLabelNode(TextElement node_) {
        return indexOfNodeValue(node_, PRODUCTION_INFO_TABLE[0], 1) >= 0;
    }

    /**
     * Searches row 1 of SCRIPT_ROW_TABLE, the labels, and needs field type 1. A null node gives
     * false through indexOfNodeValue.
     */
    public static boolean isScriptRowKeyNode(TextElement node_) {
        try {
            return indexOfNodeValue(node_, SCRIPT_ROW_TABLE[1], 1) >= 0;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Requires a field type of 10 and the red flag label.
     */
    public static boolean isRedFlagNode(TextElement node_) {
        try {
            return indexOfNodeValue(node_, RED_FLAG_TABLE[1], 10) >= 0;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Searches row 0 of SCRIPT_ROW_TABLE, the keys, with field type 1. It pairs with
     * isScriptRowKeyNode, which checks the label row.
     */
    public static boolean isScriptRowLabelNode(TextElement node_) {
        try {
            return indexOfNodeValue(node_, SCRIPT_ROW_TABLE[0], 1) >= 0;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Same lookup as isScriptRowKeyNode, but only for nodes whose field type is 5.
     */
    public static boolean isScriptRowByDayNode(TextElement node_) {
        return indexOfNodeValue(node_, SCRIPT_ROW_TABLE[1], 5) >= 0;
    }

    /**
     * Key-row counterpart of isScriptRowByDayNode, also limited to field type 5.
     */
    public static boolean isScriptRowByDayLabelNode(TextElement node_) {
        return indexOfNodeValue(node_, SCRIPT_ROW_TABLE[0], 5) >= 0;
    }

    /**
     * Checks the label row of REPORT_COLUMN_TABLE with field type 1. A null node gives false
     * through indexOfNodeValue.
     */
    public static boolean isReportColumnNode(TextElement node_) {
        try {
            return indexOfNodeValue(node_, REPORT_COLUMN_TABLE[1], 1) >= 0;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Checks the key row of REPORT_COLUMN_TABLE with field type 1.
     */
    public static boolean isReportLabelNode(TextElement node_) {
        try {
            return indexOfNodeValue(node_, REPORT_COLUMN_TABLE[0], 1) >= 0;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * True for field type 2. This test, like isElementSumNode, isIdListNode, isNodeTypeFour and
     * isNodeTypeSix, reads node_ without a null check, so callers must pass a node.
     */
    public static boolean isNodeTypeTwo(TextElement node_) {
        boolean result = false;
        if (node_.fieldType == 2 && 2 == node_.fieldType) {
            result = true;
        }
        return result;
    }

    /**
     * Needs field type 8 and a field name equal to the translated element-sum label. equals is
     * called on the constant side, so a null fieldName gives false instead of throwing.
     */
    public static boolean isElementSumNode(TextElement node_) {
        boolean result = false;
        if (node_.fieldType == 8 && ELEMENT_SUM_LABEL.equals(node_.fieldName)) {
            result = true;
        }
        return result;
    }

    /**
     * Same pattern as isElementSumNode, here with field type 3 and the translated ID list label.
     */
    public static boolean isIdListNode(TextElement node_) {
        boolean result = false;
        try {
            if (node_.fieldType == 3 && ID_LIST_LABEL.equals(node_.fieldName)) {
                result = true;
            }
            return result;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Checks field type 4 alone, with no name test.
     */
    public static boolean isNodeTypeFour(TextElement node_) {
        boolean result = false;
        try {
            if (node_.fieldType == 4) {
                result = true;
            }
            return result;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Checks field type 6 alone, in the same way as isNodeTypeFour.
     */
    public static boolean isNodeTypeSix(TextElement node_) {
        boolean result = false;
        try {
            if (node_.fieldType == 6) {
                result = true;
            }
            return result;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * Matches the key row with a field type of 1.
     */
    public static boolean isBoardColumnNode(TextElement node_) {
        try {
            return indexOfNodeValue(node_, BOARD_COLUMN_TABLE[0], 1) >= 0;
        } catch (ShotException se) {
            return false;
        }
    }

    /**
     * The only plain type test here that accepts a null node; it returns false for one.
     */
    public static boolean isNodeTypeNine(TextElement node_) {
        try {
            if (node_ == null) {
                return false;
            }
            if (node_.fieldType == 9) {
                return true;
            }
            return false;
        } catch (ShotException se) {
            return false;
        }
    }

    // Walks the strips day by day, assigning shooting dates and keeping only those the print range accepts.
    public ArrayList filterBySchedule(ArrayList list) {
        // Holds the strips kept for output, in the order they appear in list.
        ArrayList result = new ArrayList();
        // Becomes true when a visible non-type-4 strip passes matchesFilter. It stays true until
        // the next type-1 strip or the next visible non-type-4 strip that is not kept that way,
        // and while it holds, type-4 strips pass without any range test.
        boolean prevWasIncluded = false;
        // Holds type-4 strips seen while no range selection is active and the last strip was not
        // kept. The next strip decides what happens to them.
        ArrayList pendingHeaders = new ArrayList();
        // Replaced on every call, so a reader sees only what the latest run set aside. The reset
        // also happens when the method returns early just below.
        this.deferredItems = new ArrayList();
        SchedulePrintViewModel printModel = SchedulerApp.getDocument().getSchedulePrintViewModel();
        boolean atDayStart = true;
        Stripboard stripboard = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
        // With no active board, the input list itself comes back unfiltered and with no dates
        // stamped.
        if (stripboard == null) {
            return list;
        }
        CalendarModel model = stripboard.getCalendar();
        Calendar cal = Calendar.getInstance();
        // The first date comes from the calendar's production start date. It is pushed forward
        // while the model reports a day off, before any strip is stamped.
        cal.setTime(model.getProductionStartDate());
        while (model.isDayOff(cal)) {
            cal.add(Calendar.DATE, 1);
        }
        // One selection state serves the whole walk. It is consulted only when the print model
        // reports a range selection.
        SelectionState selectionState = SelectionState.createSelectionState();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            StripView3 stripView = (StripView3) list.get(i);
            // A type-1 strip closes the current day. Pending headers are judged against that day's
            // date, the strip is stamped with it, and the calendar moves on.
            if (stripView.getSheetType() == 1) {
                if (pendingHeaders.size() > 0) {
                    for (int j = 0; j < pendingHeaders.size(); j++) {
                        // Headers are tested with the date of the day being closed, before cal
                        // advances, and must also pass isVisible.
                        if (isVisible((StripView3) pendingHeaders.get(j)) && matchesDateFilter(printModel, (StripView3) pendingHeaders.get(j), cal)) {
                            result.add((StripView3) pendingHeaders.get(j));
                        }
                    }
                    pendingHeaders.clear();
                }
                // Example: the start date is the 3rd, and the 5th and 6th are days off. Strips
                // before the first type-1 strip are matched against the 3rd, and that strip is
                // stamped the 3rd; cal becomes the 4th. The second type-1 strip is stamped the
                // 4th, and cal becomes the 5th until the loop at the bottom moves it to the 7th.
                stripView.setDateFromCalendar(cal);
                cal.add(Calendar.DATE, 1);
                // Resetting both flags means the next type-4 strip is not carried along by the
                // previous day's kept strips. In range-selection mode, a selected one is deferred
                // again.
                prevWasIncluded = false;
                atDayStart = true;
            }
            // isVisible is never true for type 1, so type-1 strips get a date but never reach the
            // result. Type-4 strips pass only while includeBanners is set.
            if (isVisible(stripView)) {
                if (stripView.getSheetType() == 4) {
                    // A type-4 strip that follows a kept strip joins the result with no range or
                    // date test of its own.
                    if (prevWasIncluded) {
                        result.add(stripView);
                    } else if (printModel.isRangeSelected()) {
                        if (selectionState.isSelected(stripView)) {
                            // In range-selection mode, a selected type-4 strip goes to
                            // deferredItems when no visible non-type-4 strip has been seen since
                            // the last type-1 strip or the start of the list, and to the result
                            // otherwise. Unselected ones are dropped.
                            if (atDayStart) {
                                this.deferredItems.add(stripView);
                            } else {
                                result.add(stripView);
                            }
                        }
                    } else {
                        // Outside range-selection mode the header waits. A later kept strip moves
                        // it to deferredItems, a rejected strip discards it, and a type-1 strip or
                        // the end of the list sends it through matchesDateFilter.
                        pendingHeaders.add(stripView);
                    }
                } else {
                    // Any visible non-type-4 strip ends the day's start, which changes where later
                    // selected type-4 strips go.
                    atDayStart = false;
                    boolean includeThis = false;
                    // A selected strip in range-selection mode is added here directly, but
                    // includeThis stays false, so the else branch below still runs:
                    // prevWasIncluded becomes false and pendingHeaders is cleared. An unselected
                    // strip, or any strip outside range-selection mode, falls to matchesFilter.
                    if (printModel.isRangeSelected() && selectionState.isSelected(stripView)) {
                        result.add(stripView);
                    } else if (matchesFilter(printModel, stripView, cal)) {
                        includeThis = true;
                    }
                    if (includeThis) {
                        // Headers waiting before a kept strip go to deferredItems, not to the
                        // result, and leave the pending list.
                        if (pendingHeaders.size() > 0) {
                            for (int j = 0; j < pendingHeaders.size(); j++) {
                                this.deferredItems.add(pendingHeaders.get(j));
                            }
                            pendingHeaders.clear();
                        }
                        result.add(stripView);
                        prevWasIncluded = true;
                    } else {
                        // A rejected strip drops any waiting headers, so they reach neither list.
                        prevWasIncluded = false;
                        pendingHeaders.clear();
                    }
                }
            }
            // Days off are skipped after the strip has been handled, so the strips that follow see
            // the next working date. Strips of other types never move cal.
            if (stripView.getSheetType() == 1) {
                while (model.isDayOff(cal)) {
                    cal.add(Calendar.DATE, 1);
                }
            }
        }
        // Headers still waiting at the end get the same test as in the type-1 branch, using the
        // current value of cal, which is the start date if no type-1 strip came.
        if (pendingHeaders.size() > 0) {
            for (int j = 0; j < pendingHeaders.size(); j++) {
                if (isVisible((StripView3) pendingHeaders.get(j)) && matchesDateFilter(printModel, (StripView3) pendingHeaders.get(j), cal)) {
                    result.add((StripView3) pendingHeaders.get(j));
                }
            }
            pendingHeaders.clear();
        }
        return result;
    }

    /**
     * Tests a visible non-type-4 strip against the print range. Only the first mode the filter
     * reports is applied, in the order all, days, scenes, sheets, dates; when none applies, the
     * strip is rejected.
     */
    private final boolean matchesFilter(SchedulePrintViewModel filter, StripView3 sheet, Calendar cal) {
        boolean hit = false;
        Strip entry = sheet.getStrip();
        String stringFrom = filter.getRangeFrom();
        String stringTo = filter.getRangeTo();
        int intFrom = filter.getRangeFromValue();
        int intTo = filter.getRangeToValue();
        Date dateFrom = filter.getDateRangeFrom();
        Date dateTo = filter.getDateRangeTo();
        if (filter.isRangeAll()) {
            hit = true;
        } else if (filter.isRangeDays()) {
            int day = entry.getSequence();
            // Day numbers come from the strip's sequence, not from cal. Bounds are inclusive and a
            // bound of 0 leaves that side open: from 3 to 6 rejects 7, from 3 to 0 accepts 5
            // through the last clause, and from 0 to 4 accepts 3.
            if ((intFrom <= day && day <= intTo) || ((intFrom == 0 && day <= intTo) || (intTo == 0 && day >= intFrom))) {
                hit = true;
            }
        } else if (filter.isRangeScenes()) {
            String scene = entry.getCode();
            // Scene codes are ordered by AlphaNumericKey.compare with inclusive bounds, and an
            // empty bound string leaves that side open. Both bound strings are read with length(),
            // so neither may be null when this mode is chosen.
            if ((AlphaNumericKey.compare(scene, stringFrom) >= 0 && AlphaNumericKey.compare(scene, stringTo) <= 0) || ((stringFrom.length() == 0 && AlphaNumericKey.compare(scene, stringTo) <= 0) || (stringTo.length() == 0 && AlphaNumericKey.compare(scene, stringFrom) >= 0))) {
                hit = true;
            }
        } else if (filter.isRangeSheets()) {
            String sheetA = entry.getName();
            // Same rule as for scenes, applied to the strip's sheet number (getName).
            if ((AlphaNumericKey.compare(sheetA, stringFrom) >= 0 && AlphaNumericKey.compare(sheetA, stringTo) <= 0) || ((stringFrom.length() == 0 && AlphaNumericKey.compare(sheetA, stringTo) <= 0) || (stringTo.length() == 0 && AlphaNumericKey.compare(sheetA, stringFrom) >= 0))) {
                hit = true;
            }
        } else if (filter.isRangeDates() && !DateUtils.isOutsideRange(cal.getTime(), dateFrom, dateTo)) {
            hit = true;
        }
        return hit;
    }

    /**
     * Tests a waiting type-4 header. It casts the strip to Banner, so it must only receive strips
     * that hold one; both calls pass entries from pendingHeaders, which holds only type-4 strips.
     * The all, days and dates modes follow the same rules as matchesFilter, and in scene or sheet
     * mode every header is rejected.
     */
    private final boolean matchesDateFilter(SchedulePrintViewModel filter, StripView3 sheet, Calendar cal) {
        boolean matches = false;
        Banner entry = (Banner) sheet.getStrip();
        int intFrom = filter.getRangeFromValue();
        int intTo = filter.getRangeToValue();
        Date dateFrom = filter.getDateRangeFrom();
        Date dateTo = filter.getDateRangeTo();
        if (filter.isRangeAll()) {
            matches = true;
        } else if (filter.isRangeDays()) {
            int day = entry.getSequence();
            if ((intFrom <= day && day <= intTo) || ((intFrom == 0 && day <= intTo) || (intTo == 0 && day >= intFrom))) {
                matches = true;
            }
        } else if (filter.isRangeDates() && cal != null && !DateUtils.isOutsideRange(cal.getTime(), dateFrom, dateTo)) {
            matches = true;
        }
        return matches;
    }

    /**
     * Only type-2 strips always show. Type-4 strips show only with includeBanners, and nothing
     * shows when no document is open.
     */
    public boolean isVisible(StripView3 sheetView_) {
        try {
            if (SchedulerApp.isNoDocument()) {
                return false;
            }
            // The type-4 test comes before the type-2 test, so with includeBanners off a type-4
            // strip falls through and is rejected.
            if (sheetView_.getSheetType() == 4 && this.includeBanners) {
                return true;
            }
            if (sheetView_.getSheetType() != 2) {
                return false;
            }
            return true;
        } catch (ShotException se) {
            return false;
        }
    }
    /**
     * Plain named integers, each equal to its suffix.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    /**
     * Keys are literal compile-time constants that fill row 0 of the tables. Most have a
     * translated counterpart among the labels below, and the tables pair the two index by index.
     */
    public static final String BOARD_ID_KEY = "Board ID";
    public static final String CATEGORY_KEY = "Category";
    public static final String CUSTOM_LIST_KEY = "Custom List";
    public static final String FINISH_DATE_KEY = "Finish Date";
    public static final String START_DATE_KEY = "Start Date";
    public static final String OCCURENCES_KEY = "Occurences";
    public static final String QUANTITY_KEY = "Quantity";
    public static final String TOTAL_DAYS_KEY = "Total Days";
    public static final String PAY_RATE_KEY = "Pay Rate";
    public static final String WEEKS_DAYS_FLAT_KEY = "Weeks/Days/Flat";
    public static final String SHEET_KEY = "Sheet";
    public static final String SHEET_NUMBER_KEY = "SHEET_NUMBER";
    /**
     * Same value as SHEET_NUMBER_KEY, so the two names compare equal in every lookup.
     */
    public static final String SHEET_NUMBER_ALT_KEY = "SHEET_NUMBER";
    public static final String SHEET_A_KEY = "SheetA";
    public static final String IE_KEY = "IE";
    public static final String SET_KEY = "SET";
    public static final String DN_KEY = "DN";
    public static final String NAME_KEY = "Name";
    public static final String SCRIPT_PAGES_KEY = "SCRIPT_PAGES";
    public static final String PAGES_OCTAL_KEY = "PagesOctal";
    public static final String SCENES_KEY = "SCENES";
    public static final String SCENES_N_KEY = "ScenesN";
    public static final String SCENES_A_KEY = "ScenesA";
    public static final String SYNOPSIS_KEY = "SYNOPSIS";
    public static final String LOCATION_KEY = "LOCATION";
    public static final String SEQUENCE_KEY = "SEQUENCE";
    public static final String SCRIPT_PAGE_KEY = "SCRIPT_PAGE";
    public static final String SCRIPT_DAY_KEY = "SCRIPT_DAY";
    public static final String ID_LIST_KEY = "IDList";
    public static final String CATEGORY_LIST_KEY = "CategoryList";
    public static final String ALL_REMAINING_CATEGORIES_KEY = "AllRemainingCategories";
    public static final String CAST_KEY = "Cast";
    public static final String LOOKUP_KEY = "Key";
    public static final String FIND_CRITERIA_KEY = "FindCriteria";
    public static final String ELEMENT_SUM_KEY = "ElementSum";
    public static final String COMMENTS_KEY = "COMMENTS";
    public static final String UNIT_KEY = "UNIT";
    public static final String ESTIMATE_TIME_KEY = "ESTIMATE_TIME";
    public static final String EST_TIME_TOTAL_KEY = "EST_TIME_TOTAL";
    public static final String SCHEDULE_DAY_NUMBER_KEY = "SCHEDULE_DAY_NUMBER";
    public static final String SHOOTING_DATE_KEY = "SHOOTING_DATE";
    public static final String CREATED_DATE_KEY = "CreatedDate";
    public static final String MODIFIED_DATE_KEY = "ModifiedDate";
    public static final String CURRENT_STRIP_KEY = "CurrentStrip";
    public static final String TOTAL_STRIPS_KEY = "TotalStrips";
    public static final String WEEKDAY_KEY = "Weekday";
    public static final String RED_FLAG_KEY = "Red Flag";
    public static final String REPORT_IMAGE_KEY = "ReportImage";
    public static final String PICTURE_TITLE_KEY = "PictureTitle";
    public static final String PAGE_NUMBER_KEY = "PAGE_NUMBER";
    public static final String TOTAL_PAGES_KEY = "TotalPages";
    public static final String TODAYS_DATE_KEY = "TodaysDate";
    public static final String PROD_NO_KEY = "ProdNo";
    public static final String COMPANY_KEY = "Company";
    public static final String DIRECTOR_KEY = "Director";
    public static final String PRODUCER_KEY = "Producer";
    public static final String UPM_KEY = "Upm";
    public static final String ASST_DIRECTOR_KEY = "AsstDirector";
    public static final String ART_DIRECTOR_KEY = "ArtDirector";
    public static final String SET_DRESSER_KEY = "SetDresser";
    public static final String SCRIPT_DATED_KEY = "ScriptDated";
    public static final String PREPARED_BY_KEY = "PreparedBy";
    public static final String TIMING_KEY = "Timing";
    public static final String EPISODE_NO_KEY = "EpisodeNo";
    public static final String ELEMENTS_KEY = "Elements";
    public static final String CATEGORIES_KEY = "Categories";
    public static final String MISC1_KEY = "Misc1";
    public static final String MISC2_KEY = "Misc2";
    public static final String MISC3_KEY = "Misc3";
    public static final String MISC4_KEY = "Misc4";
    public static final String FILE_NAME_KEY = "FileName";
    public static final String REPORT_NAME_KEY = "ReportName";
    public static final String SCRIPT_VERSION_KEY = "ScriptVersion";
    public static final String STRIPBOARD_DESCRIPTION_KEY = "StripboardDescription";
    public static final String TIME_KEY = "Time";
    public static final String ATTACHMENT_DESCRIPTION_KEY = "AttachmentDescription";
    public static final String ATTACHMENT_FILE_KEY = "AttachmentFile";
    /**
     * Operator keys. They sit in ALL_COLUMN_TABLE next to the field keys and are translated into
     * the matching operator labels below.
     */
    public static final String AND_OP = "AND";
    public static final String OR_OP = "OR";
    public static final String EQUAL_OP = "EQUAL";
    public static final String NOT_EQUAL_OP = "NOT_EQUAL";
    public static final String STARTS_WITH_OP = "StartsWith";
    public static final String CONTAINING_OP = "Containing";
    public static final String GREATER_THAN_OP = "GREATER_THAN";
    public static final String GREATER_THAN_OR_EQUAL_OP = "GREATER_THAN_OR_EQUAL";
    public static final String LESS_THAN_OP = "LESS_THAN";
    public static final String LESS_THAN_OR_EQUAL_OP = "LESS_THAN_OR_EQUAL";
    /**
     * The values 1, 3, 6, 9 and 10 are the case values create switches on; 0 reaches its default
     * branch. The ALT names repeat 1, 6 and 9.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_3 = 3;
    public static final int MODE_6 = 6;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_1_ALT = 1;
    public static final int MODE_6_ALT = 6;
    public static final int MODE_9_ALT = 9;
    /**
     * More plain codes equal to their suffix, running from 0 to 69, with the value 1 under three
     * names.
     */
    public static final int CODE_0_ALT = 0;
    public static final int CODE_1_ALT = 1;
    public static final int CODE_1_ALT2 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_69 = 69;
    /**
     * These labels come from Messages.translate when the class loads, so they are not
     * compile-time constants. The tables below read them during static initialisation and must
     * stay declared after them, or they would capture null. The keys are literal constants and can
     * sit anywhere.
     */
    public static final String BOARD_ID_LABEL = Messages.translate(BOARD_ID_KEY);
    /**
     * Several labels pass the literal text instead of the key constant. The strings are equal, so
     * the result is the same as using the constant.
     */
    public static final String FINISH_DATE_LABEL = Messages.translate("Finish Date");
    public static final String CATEGORY_LABEL = Messages.translate("Category");
    public static final String CUSTOM_LIST_LABEL = Messages.translate("Custom List");
    public static final String OCCURENCES_LABEL = Messages.translate("Occurences");
    public static final String QUANTITY_LABEL = Messages.translate("Quantity");
    public static final String TOTAL_DAYS_LABEL = Messages.translate("Total Days");
    public static final String SHEET_LABEL = Messages.translate("Sheet");
    public static final String SHEET_NUMBER_LABEL = Messages.translate("SHEET_NUMBER");
    /**
     * Shares the same String object as SHEET_NUMBER_LABEL instead of translating again.
     */
    public static final String SHEET_NUMBER_ALIAS_LABEL = SHEET_NUMBER_LABEL;
    public static final String SHEET_A_LABEL = Messages.translate("SheetA");
    public static final String START_DATE_LABEL = Messages.translate("Start Date");
    public static final String IE_LABEL = Messages.translate("IE");
    public static final String SET_LABEL = Messages.translate("SET");
    public static final String DN_LABEL = Messages.translate("DN");
    public static final String NAME_LABEL = Messages.translate(NAME_KEY);
    public static final String PAY_RATE_LABEL = Messages.translate("Pay Rate");
    public static final String WEEKS_DAYS_FLAT_LABEL = Messages.translate("Weeks/Days/Flat");
    public static final String SCRIPT_PAGES_LABEL = Messages.translate("SCRIPT_PAGES");
    public static final String PAGES_OCTAL_LABEL = Messages.translate("PagesOctal");
    public static final String SCENES_LABEL = Messages.translate("SCENES");
    public static final String SCENES_N_LABEL = Messages.translate("ScenesN");
    public static final String SCENES_A_LABEL = Messages.translate("ScenesA");
    public static final String SYNOPSIS_LABEL = Messages.translate("SYNOPSIS");
    public static final String LOCATION_LABEL = Messages.translate("LOCATION");
    public static final String SEQUENCE_LABEL = Messages.translate("SEQUENCE");
    public static final String SCRIPT_PAGE_LABEL = Messages.translate("SCRIPT_PAGE");
    public static final String SCRIPT_DAY_LABEL = Messages.translate("SCRIPT_DAY");
    public static final String ID_LIST_LABEL = Messages.translate("IDList");
    public static final String CATEGORY_LIST_LABEL = Messages.translate("CategoryList");
    public static final String ALL_REMAINING_CATEGORIES_LABEL = Messages.translate("AllRemainingCategories");
    public static final String CAST_LABEL = Messages.translate("Cast");
    public static final String LOOKUP_LABEL = Messages.translate(LOOKUP_KEY);
    public static final String FIND_CRITERIA_LABEL = Messages.translate("FindCriteria");
    public static final String ELEMENT_SUM_LABEL = Messages.translate("ElementSum");
    public static final String COMMENTS_LABEL = Messages.translate("COMMENTS");
    public static final String UNIT_LABEL = Messages.translate("UNIT");
    public static final String SCHEDULE_DAY_NUMBER_LABEL = Messages.translate("SCHEDULE_DAY_NUMBER");
    public static final String SHOOTING_DATE_LABEL = Messages.translate("SHOOTING_DATE");
    public static final String CREATED_DATE_LABEL = Messages.translate("CreatedDate");
    public static final String MODIFIED_DATE_LABEL = Messages.translate("ModifiedDate");
    public static final String CURRENT_STRIP_LABEL = Messages.translate("CurrentStrip");
    public static final String TOTAL_STRIPS_LABEL = Messages.translate("TotalStrips");
    public static final String WEEKDAY_LABEL = Messages.translate(WEEKDAY_KEY);
    public static final String ESTIMATE_TIME_LABEL = Messages.translate("ESTIMATE_TIME");
    public static final String EST_TIME_TOTAL_LABEL = Messages.translate("EST_TIME_TOTAL");
    public static final String PICTURE_TITLE_LABEL = Messages.translate(PICTURE_TITLE_KEY);
    public static final String PAGE_NUMBER_LABEL = Messages.translate("PAGE_NUMBER");
    public static final String TOTAL_PAGES_LABEL = Messages.translate("TotalPages");
    public static final String TODAYS_DATE_LABEL = Messages.translate(TODAYS_DATE_KEY);
    public static final String PROD_NO_LABEL = Messages.translate("ProdNo");
    public static final String COMPANY_LABEL = Messages.translate("Company");
    public static final String DIRECTOR_LABEL = Messages.translate("Director");
    public static final String PRODUCER_LABEL = Messages.translate(PRODUCER_KEY);
    public static final String UPM_LABEL = Messages.translate(UPM_KEY);
    public static final String ASST_DIRECTOR_LABEL = Messages.translate("AsstDirector");
    public static final String ART_DIRECTOR_LABEL = Messages.translate("ArtDirector");
    public static final String SET_DRESSER_LABEL = Messages.translate(SET_DRESSER_KEY);
    public static final String SCRIPT_DATED_LABEL = Messages.translate("ScriptDated");
    public static final String PREPARED_BY_LABEL = Messages.translate("PreparedBy");
    public static final String TIMING_LABEL = Messages.translate("Timing");
    public static final String EPISODE_NO_LABEL = Messages.translate("EpisodeNo");
    public static final String ELEMENTS_LABEL = Messages.translate("Elements");
    public static final String CATEGORIES_LABEL = Messages.translate("Categories");
    public static final String MISC1_LABEL = Messages.translate("Misc1");
    public static final String MISC2_LABEL = Messages.translate("Misc2");
    public static final String MISC3_LABEL = Messages.translate("Misc3");
    public static final String MISC4_LABEL = Messages.translate("Misc4");
    public static final String FILE_NAME_LABEL = Messages.translate("FileName");
    public static final String REPORT_NAME_LABEL = Messages.translate(REPORT_NAME_KEY);
    public static final String SCRIPT_VERSION_LABEL = Messages.translate("ScriptVersion");
    public static final String STRIPBOARD_DESCRIPTION_LABEL = Messages.translate(STRIPBOARD_DESCRIPTION_KEY);
    public static final String TIME_LABEL = Messages.translate(TIME_KEY);
    public static final String RED_FLAG_LABEL = Messages.translate(RED_FLAG_KEY);
    public static final String REPORT_IMAGE_LABEL = Messages.translate(REPORT_IMAGE_KEY);
    /**
     * Operator labels, translated from the operator keys and paired with them in ALL_COLUMN_TABLE.
     */
    public static final String EQUAL_LABEL = Messages.translate(EQUAL_OP);
    public static final String NOT_EQUAL_LABEL = Messages.translate(NOT_EQUAL_OP);
    public static final String GREATER_THAN_LABEL = Messages.translate(GREATER_THAN_OP);
    public static final String GREATER_THAN_OR_EQUAL_LABEL = Messages.translate(GREATER_THAN_OR_EQUAL_OP);
    public static final String LESS_THAN_LABEL = Messages.translate(LESS_THAN_OP);
    public static final String LESS_THAN_OR_EQUAL_LABEL = Messages.translate(LESS_THAN_OR_EQUAL_OP);
    public static final String STARTS_WITH_LABEL = Messages.translate(STARTS_WITH_OP);
    public static final String CONTAINING_LABEL = Messages.translate(CONTAINING_OP);
    public static final String AND_LABEL = Messages.translate(AND_OP);
    public static final String OR_LABEL = Messages.translate(OR_OP);
    // Each table holds the keys in row 0 and their translated labels in row 1.
    public static final String[][] ALL_COLUMN_TABLE = {new String[]{SHEET_KEY, SHEET_NUMBER_KEY, SHEET_A_KEY, IE_KEY, SET_KEY, DN_KEY, SCRIPT_PAGES_KEY, PAGES_OCTAL_KEY, SCENES_KEY, SCENES_N_KEY, SCENES_A_KEY, SYNOPSIS_KEY, LOCATION_KEY, SEQUENCE_KEY, SCRIPT_PAGE_KEY, SCRIPT_DAY_KEY, ID_LIST_KEY, CATEGORY_LIST_KEY, ALL_REMAINING_CATEGORIES_KEY, CAST_KEY, LOOKUP_KEY, FIND_CRITERIA_KEY, ELEMENT_SUM_KEY, COMMENTS_KEY, UNIT_KEY, SCHEDULE_DAY_NUMBER_KEY, SHOOTING_DATE_KEY, CREATED_DATE_KEY, MODIFIED_DATE_KEY, PICTURE_TITLE_KEY, PAGE_NUMBER_KEY, TODAYS_DATE_KEY, PROD_NO_KEY, COMPANY_KEY, DIRECTOR_KEY, PRODUCER_KEY, UPM_KEY, ASST_DIRECTOR_KEY, ART_DIRECTOR_KEY, SET_DRESSER_KEY, SCRIPT_DATED_KEY, PREPARED_BY_KEY, TIMING_KEY, EPISODE_NO_KEY, ELEMENTS_KEY, CATEGORIES_KEY, MISC1_KEY, MISC2_KEY, MISC3_KEY, MISC4_KEY, EQUAL_OP, NOT_EQUAL_OP, GREATER_THAN_OP, GREATER_THAN_OR_EQUAL_OP, LESS_THAN_OP, LESS_THAN_OR_EQUAL_OP, STARTS_WITH_OP, CONTAINING_OP, AND_OP, OR_OP, CURRENT_STRIP_KEY, FILE_NAME_KEY, REPORT_NAME_KEY, SCRIPT_VERSION_KEY, STRIPBOARD_DESCRIPTION_KEY, TIME_KEY, TOTAL_STRIPS_KEY, WEEKDAY_KEY, TOTAL_PAGES_KEY, ESTIMATE_TIME_KEY, EST_TIME_TOTAL_KEY}, new String[]{SHEET_LABEL, SHEET_NUMBER_LABEL, SHEET_A_LABEL, IE_LABEL, SET_LABEL, DN_LABEL, SCRIPT_PAGES_LABEL, PAGES_OCTAL_LABEL, SCENES_LABEL, SCENES_N_LABEL, SCENES_A_LABEL, SYNOPSIS_LABEL, LOCATION_LABEL, SEQUENCE_LABEL, SCRIPT_PAGE_LABEL, SCRIPT_DAY_LABEL, ID_LIST_LABEL, CATEGORY_LIST_LABEL, ALL_REMAINING_CATEGORIES_LABEL, CAST_LABEL, LOOKUP_LABEL, FIND_CRITERIA_LABEL, ELEMENT_SUM_LABEL, COMMENTS_LABEL, UNIT_LABEL, SCHEDULE_DAY_NUMBER_LABEL, SHOOTING_DATE_LABEL, CREATED_DATE_LABEL, MODIFIED_DATE_LABEL, PICTURE_TITLE_LABEL, PAGE_NUMBER_LABEL, TODAYS_DATE_LABEL, PROD_NO_LABEL, COMPANY_LABEL, DIRECTOR_LABEL, PRODUCER_LABEL, UPM_LABEL, ASST_DIRECTOR_LABEL, ART_DIRECTOR_LABEL, SET_DRESSER_LABEL, SCRIPT_DATED_LABEL, PREPARED_BY_LABEL, TIMING_LABEL, EPISODE_NO_LABEL, ELEMENTS_LABEL, CATEGORIES_LABEL, MISC1_LABEL, MISC2_LABEL, MISC3_LABEL, MISC4_LABEL, EQUAL_LABEL, NOT_EQUAL_LABEL, GREATER_THAN_LABEL, GREATER_THAN_OR_EQUAL_LABEL, LESS_THAN_LABEL, LESS_THAN_OR_EQUAL_LABEL, STARTS_WITH_LABEL, CONTAINING_LABEL, AND_LABEL, OR_LABEL, CURRENT_STRIP_LABEL, FILE_NAME_LABEL, REPORT_NAME_LABEL, SCRIPT_VERSION_LABEL, STRIPBOARD_DESCRIPTION_LABEL, TIME_LABEL, TOTAL_STRIPS_LABEL, WEEKDAY_LABEL, TOTAL_PAGES_LABEL, ESTIMATE_TIME_LABEL, EST_TIME_TOTAL_LABEL}};
    /**
     * Board-wide fields that isStripboardColumn checks by label: the thirteen labels the
     * constructor adds, in the same order, then the seventeen production info pairs.
     */
    public static final String[][] STRIPBOARD_COLUMN_TABLE = {new String[]{CURRENT_STRIP_KEY, FILE_NAME_KEY, PAGE_NUMBER_KEY, TOTAL_PAGES_KEY, REPORT_NAME_KEY, SCRIPT_VERSION_KEY, SHOOTING_DATE_KEY, SCHEDULE_DAY_NUMBER_KEY, STRIPBOARD_DESCRIPTION_KEY, TIME_KEY, TODAYS_DATE_KEY, TOTAL_STRIPS_KEY, WEEKDAY_KEY, PICTURE_TITLE_KEY, PROD_NO_KEY, COMPANY_KEY, DIRECTOR_KEY, PRODUCER_KEY, UPM_KEY, ASST_DIRECTOR_KEY, ART_DIRECTOR_KEY, SET_DRESSER_KEY, SCRIPT_DATED_KEY, PREPARED_BY_KEY, TIMING_KEY, EPISODE_NO_KEY, MISC1_KEY, MISC2_KEY, MISC3_KEY, MISC4_KEY}, new String[]{CURRENT_STRIP_LABEL, FILE_NAME_LABEL, PAGE_NUMBER_LABEL, TOTAL_PAGES_LABEL, REPORT_NAME_LABEL, SCRIPT_VERSION_LABEL, SHOOTING_DATE_LABEL, SCHEDULE_DAY_NUMBER_LABEL, STRIPBOARD_DESCRIPTION_LABEL, TIME_LABEL, TODAYS_DATE_LABEL, TOTAL_STRIPS_LABEL, WEEKDAY_LABEL, PICTURE_TITLE_LABEL, PROD_NO_LABEL, COMPANY_LABEL, DIRECTOR_LABEL, PRODUCER_LABEL, UPM_LABEL, ASST_DIRECTOR_LABEL, ART_DIRECTOR_LABEL, SET_DRESSER_LABEL, SCRIPT_DATED_LABEL, PREPARED_BY_LABEL, TIMING_LABEL, EPISODE_NO_LABEL, MISC1_LABEL, MISC2_LABEL, MISC3_LABEL, MISC4_LABEL}};
    /**
     * Production info pairs. Row 1 is appended to every column list and drives
     * isProductionInfoNode, row 0 drives isProductionLabelNode, and the order matches the branch
     * chain in populateValue.
     */
    public static final String[][] PRODUCTION_INFO_TABLE = {new String[]{PICTURE_TITLE_KEY, PROD_NO_KEY, COMPANY_KEY, DIRECTOR_KEY, PRODUCER_KEY, UPM_KEY, ASST_DIRECTOR_KEY, ART_DIRECTOR_KEY, SET_DRESSER_KEY, SCRIPT_DATED_KEY, PREPARED_BY_KEY, TIMING_KEY, EPISODE_NO_KEY, MISC1_KEY, MISC2_KEY, MISC3_KEY, MISC4_KEY}, new String[]{PICTURE_TITLE_LABEL, PROD_NO_LABEL, COMPANY_LABEL, DIRECTOR_LABEL, PRODUCER_LABEL, UPM_LABEL, ASST_DIRECTOR_LABEL, ART_DIRECTOR_LABEL, SET_DRESSER_LABEL, SCRIPT_DATED_LABEL, PREPARED_BY_LABEL, TIMING_LABEL, EPISODE_NO_LABEL, MISC1_LABEL, MISC2_LABEL, MISC3_LABEL, MISC4_LABEL}};
    /**
     * Script row pairs searched by the four script-row node tests. SCRIPT_PAGES appears twice, and
     * indexOfString always returns the earlier position.
     */
    private static final String[][] SCRIPT_ROW_TABLE = {new String[]{SHEET_KEY, IE_KEY, SET_KEY, DN_KEY, SCRIPT_PAGES_KEY, SCENES_KEY, SYNOPSIS_KEY, LOCATION_KEY, SEQUENCE_KEY, SCRIPT_PAGE_KEY, SCRIPT_DAY_KEY, COMMENTS_KEY, UNIT_KEY, SCRIPT_PAGES_KEY, ESTIMATE_TIME_KEY}, new String[]{SHEET_LABEL, IE_LABEL, SET_LABEL, DN_LABEL, SCRIPT_PAGES_LABEL, SCENES_LABEL, SYNOPSIS_LABEL, LOCATION_LABEL, SEQUENCE_LABEL, SCRIPT_PAGE_LABEL, SCRIPT_DAY_LABEL, COMMENTS_LABEL, UNIT_LABEL, SCRIPT_PAGES_LABEL, ESTIMATE_TIME_LABEL}};
    /**
     * A one-pair table, so isRedFlagNode can reuse indexOfNodeValue.
     */
    private static final String[][] RED_FLAG_TABLE = {new String[]{RED_FLAG_KEY}, new String[]{RED_FLAG_LABEL}};
    /**
     * Report-wide fields: isReportColumnNode checks the labels and isReportLabelNode the keys. The
     * estimate total appears here but not in the stripboard table.
     */
    private static final String[][] REPORT_COLUMN_TABLE = {new String[]{PAGE_NUMBER_KEY, TOTAL_PAGES_KEY, TODAYS_DATE_KEY, SCHEDULE_DAY_NUMBER_KEY, SHOOTING_DATE_KEY, FIND_CRITERIA_KEY, CURRENT_STRIP_KEY, FILE_NAME_KEY, REPORT_NAME_KEY, SCRIPT_VERSION_KEY, STRIPBOARD_DESCRIPTION_KEY, TIME_KEY, TOTAL_STRIPS_KEY, WEEKDAY_KEY, EST_TIME_TOTAL_KEY}, new String[]{PAGE_NUMBER_LABEL, TOTAL_PAGES_LABEL, TODAYS_DATE_LABEL, SCHEDULE_DAY_NUMBER_LABEL, SHOOTING_DATE_LABEL, FIND_CRITERIA_LABEL, CURRENT_STRIP_LABEL, FILE_NAME_LABEL, REPORT_NAME_LABEL, SCRIPT_VERSION_LABEL, STRIPBOARD_DESCRIPTION_LABEL, TIME_LABEL, TOTAL_STRIPS_LABEL, WEEKDAY_LABEL, EST_TIME_TOTAL_LABEL}};
    /**
     * Board column pairs. Inside this class only row 0 is read, by isBoardColumnNode.
     */
    private static final String[][] BOARD_COLUMN_TABLE = {new String[]{BOARD_ID_KEY, NAME_KEY, CATEGORY_KEY, START_DATE_KEY, FINISH_DATE_KEY, TOTAL_DAYS_KEY, OCCURENCES_KEY, QUANTITY_KEY, TOTAL_PAGES_KEY, SCRIPT_PAGES_KEY}, new String[]{BOARD_ID_LABEL, NAME_LABEL, CATEGORY_LABEL, START_DATE_LABEL, FINISH_DATE_LABEL, TOTAL_DAYS_LABEL, OCCURENCES_LABEL, QUANTITY_LABEL, TOTAL_PAGES_LABEL, PAGE_NUMBER_LABEL}};
    /**
     * Filled once by the constructor and read only through getColumnNames; nothing in this class
     * adds to it later.
     */
    private final ArrayList columnNames = new ArrayList();
    /**
     * Set to a new list on every filterBySchedule call and filled with type-4 strips held back
     * from its result. It is null until the first call.
     */
    public ArrayList deferredItems;
    /**
     * Public fields that are also reached through getDataModel, setDataModel, getLabel and
     * setLabel, so direct writes and the accessors change the same state.
     */
    public SortSelectCriteria dataModel;
    public String label;
    public boolean includeDayBreaks;
    /**
     * isVisible reads this flag. It starts false, so type-4 strips stay hidden, neither kept nor
     * deferred, until it is set to true.
     */
    public boolean includeBanners;
}
