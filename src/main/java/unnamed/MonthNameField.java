/*
 * Formats a date's month as a localized name. It reads Calendar.MONTH from the context, takes both
 * the short and the long name from the context's DateFormatSymbols, and leaves the choice between
 * them to the inherited selectText. Each instance is rebuilt rather than changed when its options
 * differ.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A format component that formats the month name (e.g., <em>January</em> or
 * <em>Jan</em>).
 * 
 */
@SuppressWarnings("serial")
public class MonthNameField extends NumericItem {
  public MonthNameField(FieldOptions options) {
    super(Calendar.MONTH, options);
  }

  @Override
  public NumericItem withOptions(FieldOptions newOptions) {
    return new MonthNameField(newOptions);
  }

  public String formatMonth(CalendarFormatContext context) {
    int month = getFieldValue(context);
    DateFormatSymbols symbols = context.getSymbols();
    // Calendar months are zero-based, so a January date reads 0 and indexes the first entry of
    // both arrays.
    return selectText(symbols.getShortMonths()[month], symbols.getMonths()[month]);
  }

  @Override
  public String getPatternLetter() {
    // Only LONG and SHORT map to pattern letters; any other style throws.
    switch (getStyle()) {
    case LONG:
      return "MMMM";
    case SHORT:
      return "MMM";
    default:
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public String format(Object context) {
    // Any context that is not a CalendarFormatContext fails the cast with ClassCastException.
    return formatMonth((CalendarFormatContext) context);
  }
}
