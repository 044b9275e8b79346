package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A format component that formats the weekday name (e.g., <em>Monday</em> or <em>Mon</em>).
 */
public class WeekdayNameField extends NumericItem {
  public WeekdayNameField(FieldOptions options) {
    super(Calendar.DAY_OF_WEEK, options);
  }

  @Override
  public NumericItem withOptions(FieldOptions newOptions) {
    return new WeekdayNameField(newOptions);
  }

  @Override
  public String format(Object context) {
    CalendarFormatContext c = (CalendarFormatContext) context;
    // Calendar.DAY_OF_WEEK runs from 1 (Sunday), the index the symbol arrays use.
    int day = getFieldValue(c);
    DateFormatSymbols symbols = c.getSymbols();
    return selectText(symbols.getShortWeekdays()[day], symbols.getWeekdays()[day]);
  }

  @Override
  public String getPatternLetter() {
    return (getStyle() == FieldOptions.LONG) ? "EEEE" : "EEE";
  }
}
