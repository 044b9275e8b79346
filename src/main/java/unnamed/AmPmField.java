package unnamed;

public class AmPmField extends DateFieldElement {
    public AmPmField() {
        // 9 is Calendar.AM_PM, whose value selects the entry from the locale's AM/PM strings.
        super(9);
    }
    public String formatAmPm(CalendarFormatContext context) {
        try {
            return context.getSymbols().getAmPmStrings()[getFieldValue(context)];
        } catch(ContextFailure f) {return null;}
    }
    @Override
    public String getPatternLetter() {
        // SimpleDateFormat's letter for the AM/PM marker.
        return "a";
    }
    @Override
    public String format(Object indexer) {
        try {
            return formatAmPm((CalendarFormatContext) indexer);
        } catch(ContextFailure f) {return null;}
    }
}
