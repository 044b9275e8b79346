/*
 * Shows a number taken from a Strip or a list of strips, formatted by one of four modes.
 * setFieldValue first computes fieldValue from the strips using propertyName, then parses it as an
 * int and rewrites fieldValue according to formatMode, hideZero and prefix. copyTo carries those
 * four settings onto another ValueFormatElement before the base class copy, and cloneFor uses it
 * to build a copy for a new shape. Construction reads the application document's categories to
 * pick the first category name as the default property.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashSet;

public class ValueFormatElement extends TextElement {

    /**
     * Leaves the computed number unchanged.
     */
    public static final int MODE_PLAIN = 0;

    /**
     * Blanks the number when it is zero and hideZero is set; otherwise it is kept.
     */
    public static final int MODE_BLANK_IF_ZERO = 1;

    /**
     * Shows only the prefix when the number is above zero, otherwise nothing.
     */
    public static final int MODE_ONLY_IF_POSITIVE = 2;

    /**
     * Prepends the prefix, or blanks the text for zero when hideZero is set.
     */
    public static final int MODE_PREFIX = 3;

    private String propertyName;

    /**
     * The switch has no default, so a value outside the four modes leaves fieldValue unformatted.
     */
    private int formatMode;
    /**
     * Null until setPrefix is called, in which case getPrefix returns an empty string.
     */
    private String prefix;

    private boolean hideZero;

    public ValueFormatElement(CanvasShape aParent) {
        super(aParent);
        propertyName = SchedulerApp.getDocument().getCategories()
                .getFirstCategoryName();
        formatMode = MODE_PLAIN;
        hideZero = false;
        this.fieldType = 8;
    }

    /**
     * Any other value type keeps the previous fieldValue and only reformats it.
     */
    @Override
    public void setFieldValue(Object value) {

        // step 1) compute field value from a strip or a list of strips
        if (value instanceof Strip)
            fieldValue = String.valueOf(((Strip) value).countProperty(propertyName));
        else if (value instanceof ArrayList)
            fieldValue = String.valueOf(sumValues((ArrayList<Strip>) value));

        // step 2) error check and format
        int propertyValue;
        try {
            // Null or non-numeric text counts as 0, so "abc" in MODE_ONLY_IF_POSITIVE becomes "".
            propertyValue = Integer.parseInt(fieldValue);
        } catch (NumberFormatException e) {
            propertyValue = 0;
        }
        switch (formatMode) {
            case MODE_BLANK_IF_ZERO:
                fieldValue = ((hideZero && (propertyValue == 0)) ? "" : fieldValue);
                break;

            case MODE_ONLY_IF_POSITIVE:
                // With prefix "X", a count of 3 gives "X", while 0 or -2 give "".
                if (propertyValue > 0) {
                    fieldValue = getPrefix();
                } else {
                    fieldValue = "";
                }

                break;

            case MODE_PREFIX:
                if (hideZero && (propertyValue == 0)) {
                    fieldValue = "";
                } else {
                    // With prefix "#" and value "5" the result is "#5".
                    fieldValue = getPrefix() + fieldValue;
                }

                break;

            case MODE_PLAIN:
        }
    }

    private final int sumValues(ArrayList objects) {
        try {
            int sum = 0;
            // One set is passed to every countCast call, so all strips in the list share it.
            HashSet casts = new HashSet();

            // sum if a list has been passed
            int size = objects.size();
            for (int i = 0; i < size; i++) {
                // A non-Strip element throws ClassCastException, which this catch does not handle.
                sum += ((Strip) objects.get(i)).countCast(propertyName,
                        casts);
            }

            return sum;
        } catch (StripException2 pe) {
        }

        return 0;
    }

    @Override
    public Object cloneFor(CanvasShape pm) {
        try {
            return copyTo(new ValueFormatElement(pm));
        } catch (StripException2 pe) {
        }

        return null;
    }

    @Override
    public Object copyTo(TextElement clone) {
        // check for null parameter
        if (clone == null)
            return clone;

        // Other element types receive only the base class settings.
        if (clone instanceof ValueFormatElement) {
            // set instance properties
            ((ValueFormatElement) clone).propertyName = propertyName;
            ((ValueFormatElement) clone).formatMode = formatMode;
            ((ValueFormatElement) clone).prefix = prefix;
            ((ValueFormatElement) clone).hideZero = hideZero;
        }

        return super.copyTo(clone);
    }

    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public void onValueChanged(String newPropertyName) {
        try {

            propertyName = newPropertyName;
        } catch (StripException2 pe) {
        }
    }

    public void setFormatMode(int newMode) {
        try {

            formatMode = newMode;
        } catch (Exception e) {
        }
    }

    public int getFormatMode() {
        try {

            return formatMode;
        } catch (Exception e) {
        }

        return MODE_PLAIN;
    }

    public void setPrefix(String newPrefix) {
        try {

            prefix = newPrefix;
        } catch (Exception e) {
        }
    }

    public String getPrefix() {
        try {

            // A null prefix makes the String constructor throw NullPointerException, caught below
            // to return "".
            return new String(prefix);
        } catch (Exception e) {
        }

        return "";
    }

    public boolean isHideZero() {
        return hideZero;
    }

    public void setHideZero(boolean hideZero) {
        try {

            this.hideZero = hideZero;
        } catch (StripException2 pe) {
        }
    }

}
