/*
 * Holds one selection condition as a field, an operator and a value, plus an optional format and
 * element name. toString renders the condition as a parenthesized clause, and getElement resolves
 * the element name to a Category through the application document's categories. When the value is
 * an Element2, its category name replaces the field in toString and the stored element name in
 * getElementName. clone is a shallow Object copy, so the copy shares the same value object.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Date;

public class SelectCriteria implements Cloneable {

    private String field;
    private Object value;
    private String operator = "";
    private String format = "";
    private String elementName = "";

    public SelectCriteria(String f, String o, Object val) {
        // Delegates with a null format and element name, which replace the empty-string defaults
        // of those fields.
        this(f, o, val, null, null);
    }

    public SelectCriteria(String f, String o, Object val, String format) {
        // The element name stays null here, so getElement returns null unless the value is an
        // Element2 or setElementName is called.
        this(f, o, val, format, null);
    }

    public SelectCriteria(String f, String o, Object val, String format, String elementName) {
        field = f;
        value = val;
        operator = o;

        this.format = format;

        this.elementName = elementName;
    }

    public String getField() {
        return field;
    }

    public Object getValue() {
        return value;
    }

    public String getOperator() {
        return operator;
    }

    public String getFormat() {
        return format;
    }

    public void setField(String field) {
        try {

            this.field = field;
        } catch (SelectCriteriaException sc) {
        }
    }

    public void setValue(Object value) {
        try {

            this.value = value;
        } catch (SelectCriteriaException sc) {
        }
    }

    public void setOperator(String operator) {
        try {

            this.operator = operator;
        } catch (SelectCriteriaException sc) {
        }
    }

    public void setFormat(String format) {
        try {

            this.format = format;
        } catch (SelectCriteriaException sc) {
        }
    }

    @Override
    public Object clone() {
        SelectCriteria sc = null;
        try {
            sc = (SelectCriteria) super.clone();
        } catch (CloneNotSupportedException ce) {
            // A failed copy is logged and the method returns null.
            AppLogger2.logError("SelectCriteria.clone "
                    + ce.getMessage(), "APP_NAME");
        }

        return sc;
    }

    @Override
    public String toString() {
        try {

            String field = this.field;
            String exp = value != null ? value.toString() : "";
            // A Element2 prints its category name in place of the field. A Date uses the
            // standard date style.
            if (value instanceof Element2)
                field = ((Element2) value).getCategoryName();
            else if (value instanceof Date)
                exp = DateFormats.STANDARD_DATE.format(((Date) value));
            else if (value == null)
                exp = "";

            // For example, field "status", operator "=" and value "open" give "(status = 'open')";
            // a null value gives empty quotes.
            return "(" + field + " " + operator + " '" + exp + "')";
        } catch (SelectCriteriaException sc) {
        }

        return null;
    }

    /**
     * The override is also written back into elementName, so it persists even if the value is
     * later replaced by a non-Element2.
     */
    public String getElementName() {
        // A Element2 value overrides any stored element name.
        if (value instanceof Element2)
            elementName = ((Element2) value).getCategoryName();

        return elementName;
    }

    public void setElementName(String elementName) {
        try {

            this.elementName = elementName;
        } catch (SelectCriteriaException sc) {
        }
    }

    public Category getElement() {
        try {
            String eName = getElementName();

            // No lookup is made when Utility.isEmpty rejects the name.
            if (Utility.isEmpty(eName))
                return null;

            // The returned instance is discarded; the lookup goes through the static getDocument
            // call.
            SchedulerApp.getInstance();
            return SchedulerApp.getDocument().getCategories()
                    .findCategoryByName(eName);
        } catch (SelectCriteriaException sc) {
            return null;
        }
    }

}
