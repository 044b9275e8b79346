/*
 * Calendar element that renders the AM/PM marker by looking up the context's AM_PM field in the
 * locale's AM/PM strings, and reports "a" as its pattern letter.
 */
package unnamed;

import java.util.Calendar;

public class AmPmField extends DateFieldElement {
    public AmPmField() {
        // The AM_PM value selects the entry from the locale's AM/PM strings.
        super(Calendar.AM_PM);
    }
    public String formatAmPm(CalendarFormatContext context) {
        try {
            // AM_PM is 0 or 1, so a 15:00 time gives 1 and picks the second string.
            return context.getSymbols().getAmPmStrings()[getFieldValue(context)];
        } catch(ContextFailure f) {return null;}
    }
    @Override
    public String getPatternLetter() {
        return "a";
    }
    @Override
    public String format(Object indexer) {
        try {
            return formatAmPm((CalendarFormatContext) indexer);
        } catch(ContextFailure f) {return null;}
    }
}
