/*
 * Holds filter conditions as SelectCriteria with AND or OR connectors, sort keys stored as strings
 * with a leading + or - for direction, and a table type that limits which views it applies to.
 * Callers fill it with addCriterion and addSortField or with the static createCriteria and
 * addCriterionTo helpers, and toString renders both lists as readable Select and Sort By text.
 * clone copies each criterion so the copy can be edited apart from the original.
 */
package unnamed;

import java.util.ArrayList;

public class SortSelectCriteria implements Cloneable {

    public final static String ASC_PREFIX = "+";
    public final static String ASC_KEYWORD = "ASC";
    public final static String ASC_TEXT = "Ascending";
    public final static String DESC_PREFIX = "-";
    public final static String DESC_KEYWORD = "DESC";
    public final static String DESC_TEXT = "Descending";
    /**
     * Each entry is ASC_PREFIX or DESC_PREFIX followed by the field name, for example +Name.
     */
    private ArrayList sortFields = new ArrayList();
    private ArrayList criteria = new ArrayList();
    /**
     * 0 means every view; see appliesTo.
     */
    private int tableType = 0;

    public Object clone() {
        SortSelectCriteria clone = null;
        try {
            clone = (SortSelectCriteria) super.clone();
            // The list is copied while its String entries are shared, which is harmless since
            // strings cannot change.
            clone.sortFields = (ArrayList) sortFields.clone();
            int n = sortFields.size();
            for (int i = 0; i < n; i++) {
                String crit = (String) sortFields.get(i);
                clone.sortFields.set(i, crit);
            }
            clone.criteria = (ArrayList) criteria.clone();
            n = criteria.size();
            for (int i = 0; i < n; i++) {
                SelectCriteria crit = (SelectCriteria) criteria.get(i);
                // Each criterion is replaced by its own clone, so edits to one object's conditions
                // leave the other's alone.
                clone.criteria.set(i, crit.clone());
            }
        } catch (CloneNotSupportedException cnse) {
            // If super.clone throws, clone is still null and null is returned.
            AppLogger2.logError("SortSelectCriteria.clone " + cnse.getMessage(), "APP_NAME");
        }
        return (clone);
    }

    public void clearCriteria() {
        try {
            // A new list is made, so a list obtained earlier from getCriteria keeps its entries.
            criteria = new ArrayList();
        } catch (SortCriteriaException e) {
        }
    }

    public void addCriterion(SelectCriteria selectCriteria) {
        try {
            criteria.add(selectCriteria);
        } catch (SortCriteriaException e) {
        }
    }

    public static SortSelectCriteria addCriterionTo(SortSelectCriteria selectCriteria,
            String column, String oper, Object value, String andOr, String name) {
        try {
            // Adds to the passed object and returns that same object so calls can be chained; a
            // null object throws NullPointerException, which this catch does not take.
            selectCriteria.addCriterion(new SelectCriteria(column, oper, value, andOr, name));
            return (selectCriteria);
        } catch (SortCriteriaException e) {
            return (null);
        }
    }

    public void removeCriterion(int index) {
        // Out-of-range indexes are ignored; a removal shifts later criteria down one place.
        if ((index >= 0) && (index < criteria.size())) {
            criteria.remove(index);
        }
    }

    public SelectCriteria getCriterion(int index) {
        try {
            if ((index >= 0) && (index < criteria.size())) {
                return ((SelectCriteria) criteria.get(index));
            } else {
                return (null);
            }
        } catch (SortCriteriaException e) {
            return (null);
        }
    }

    public int getCriterionCount() {
        try {
            return (criteria.size());
        } catch (SortCriteriaException e) {
            return (0);
        }
    }

    //-------------------------------------------------------------------------
    private final String buildSelectText() {
        // Groups runs of AND-connected criteria in parentheses. A criterion with AND opens a group
        // if none is open; one with OR or no connector closes an open group after its own text.
        // For example A with AND, B with OR and C with none gives (A AND B) OR C. A connector that
        // is not empty, AND or OR drops that criterion, leaving only the separating space.
        StringBuffer select = new StringBuffer();
        boolean andNeedsParentheses = false;
        int nCrit = criteria.size();
        for (int i = 0; i < nCrit; i++) {
            SelectCriteria crit = (SelectCriteria) criteria.get(i);
            String andOr = crit.getFormat();
            if (i > 0) {
                select.append(" ");
            }
            if ((andOr == null) || (andOr.length() == 0)) {
                select.append(crit);
                if (andNeedsParentheses) {
                    select.append(")");
                }
            }
            else if (andOr.equals(ReportColumns.AND_LABEL)) {
                if (!andNeedsParentheses) {
                    select.append("(");
                }
                select.append(crit);
                select.append(" ");
                select.append(ReportColumns.AND_LABEL);
                andNeedsParentheses = true;
            } else if (andOr.equals(ReportColumns.OR_LABEL)) {
                select.append(crit);
                if (andNeedsParentheses) {
                    select.append(")");
                }
                select.append(" ");
                select.append(ReportColumns.OR_LABEL);
                andNeedsParentheses = false;
            }
        }
        return (select.toString());
    }
    //-------------------------------------------------------------------------

    private final String buildSortText() {
        StringBuffer sort = new StringBuffer();
        int nFlds = sortFields.size();
        if (nFlds > 0) {
            try {
                String sep = "";
                sort.append("Sort By ");
                for (int i = 0; i < nFlds; i++) {
                    String crit = (String) sortFields.get(i);
                    // Any entry not starting with ASC_PREFIX is shown as Descending; +Name and
                    // -Date give Sort By Name Ascending, Date Descending.
                    String urds = (crit.substring(0, 1).equals(ASC_PREFIX)) ? ASC_TEXT : DESC_TEXT;
                    sort.append(sep);
                    sort.append(crit.substring(1));
                    sort.append(" ");
                    sort.append(urds);
                    sep = ", ";
                }
            } catch (Exception e) {
                // An empty entry makes substring throw; the error is traced and the text built so
                // far is returned.
                Tracer.traceLabeled("SortSelectCriteria", "Error in getting Sort Criteria Text!");
            }
        }
        return (sort.toString());
    }
    //-------------------------------------------------------------------------

    public String toString() {
        // The Select part and the Sort By part go on separate lines. A part is left out when
        // Utility.isEmpty reports it empty.
        StringBuffer buf = new StringBuffer();
        String select = buildSelectText();
        if (!Utility.isEmpty(select)) {
            buf.append("Select ");
            buf.append(select.trim());
        }
        String sort = buildSortText();
        if (!Utility.isEmpty(sort)) {
            if (buf.length() > 0) {
                // The platform's line separator puts the Sort By part on its own line.
                buf.append(System.getProperty("line.separator"));
            }
            buf.append(sort.trim());
        }
        return (buf.toString());
    }
    //-------------------------------------------------------------------------

    public String getSortField(int i) {
        // An out-of-range index gives an empty string; an entry without a + or - prefix is
        // returned whole.
        String s = "";
        if ((i >= 0) && (i < sortFields.size())) {
            s = (String) sortFields.get(i);
            String op = s.substring(0, 1);
            if (op.equals(ASC_PREFIX) || op.equals(DESC_PREFIX)) {
                s = s.substring(1);
            }
        }
        return (s);
    }

    public String getSortDirection(int i) {
        // Defaults to ASC for an out-of-range index or any entry not starting with DESC_PREFIX.
        String s = ASC_KEYWORD;
        if ((i >= 0) && (i < sortFields.size())) {
            String dir = (String) sortFields.get(i);
            if (dir.substring(0, 1).equals(DESC_PREFIX)) {
                s = DESC_KEYWORD;
            }
        }
        return (s);
    }

    public int getSortCount() {
        try {
            return (sortFields.size());
        } catch (SortCriteriaException e) {
            return (0);
        }
    }

    public void addSortField(String field, String direction) {
        // Only the exact text ASC gives ascending; anything else, including asc, is stored as
        // descending, so (Name, ASC) stores +Name.
        String s = (direction.equals(ASC_KEYWORD)) ? ASC_PREFIX : DESC_PREFIX;
        sortFields.add(s + field);
    }

    public ArrayList getSortFields() {
        // The live list is returned, so changes by the caller alter this object's sorting.
        return (sortFields);
    }

    public void setSortFields(ArrayList fields) {
        try {
            sortFields = fields;
        } catch (SortCriteriaException e) {
        }
    }

    public ArrayList getCriteria() {
        return (criteria);
    }

    public void setCriteria(ArrayList selectCriteria) {
        try {
            criteria = selectCriteria;
        } catch (SortCriteriaException e) {
        }
    }

    public int getCriteriaSize() {
        // Unlike getCriterionCount, this tolerates a null list stored by setCriteria and reports
        // 0.
        return ((criteria == null) ? 0 : criteria.size());
    }

    public int getTableType() {
        return (tableType);
    }

    public void setTableType(int tableid) {
        try {
            tableType = tableid;
        } catch (SortCriteriaException e) {
        }
    }

    // A table type of 0 applies to every view
    public boolean appliesTo(StripView3 v) {
        try {
            // With table type 0 the view is not read, so a null view fails only for other types.
            return ((tableType == 0) || (tableType == v.getLevel()));
        } catch (SortCriteriaException e) {
            return (false);
        }
    }

    public static SortSelectCriteria createCriteria(String column, String oper,
            Object value, String name) {
        try {
            // The empty connector leaves the single criterion unjoined, so it renders without AND
            // or OR.
            return (addCriterionTo(new SortSelectCriteria(), column, oper, value, "", name));
        } catch (SortCriteriaException e) {
            return (null);
        }
    }
}
