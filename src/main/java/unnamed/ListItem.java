/*
 * Formats one numeric calendar field: format shifts the field's value by offset, trims it when
 * count is negative and zero-pads it through the context's formatPattern, while getPatternLetter
 * gives the matching pattern letter repeated once per digit.
 */
package unnamed;

import java.util.Calendar;

/**
 * A calendar field shown as a number of count digits, zero-padded, after adding offset (1 for
 * the zero-based month). A negative count keeps only the last -count digits, as two-digit years do.
 */
public class ListItem extends DateFieldElement {
  private final int calendarField;
  private final int count;
  private final int offset;

  public ListItem(int calendarField, int count, int offset) {
    super(calendarField);
    this.calendarField = calendarField;
    this.count = count;
    this.offset = offset;
  }

  @Override
  public String format(Object context) {
    CalendarFormatContext c = (CalendarFormatContext) context;
    int value = getFieldValue(c) + offset;
    int digits = Math.abs(count);
    if (count < 0) {
      // A year of 2024 with count -2 gives 2024 % 10^2 = 24.
      value = value % (int) Math.pow(10, digits);
    }
    // The width is the digit count, but at least 1 when count is 0; January (field value 0) with
    // offset 1 and count 2 prints as 01.
    return c.formatPattern("%0" + Math.max(1, digits) + "d", value);
  }

  @Override
  public String getPatternLetter() {
    String letter;
    switch (calendarField) {
      case Calendar.YEAR: letter = "y"; break;
      case Calendar.MONTH: letter = "M"; break;
      case Calendar.DAY_OF_MONTH: letter = "d"; break;
      case Calendar.DAY_OF_WEEK: letter = "u"; break;
      case Calendar.DAY_OF_WEEK_IN_MONTH: letter = "F"; break;
      case Calendar.MINUTE: letter = "m"; break;
      case Calendar.SECOND: letter = "s"; break;
      case Calendar.MILLISECOND: letter = "S"; break;
      case Calendar.DAY_OF_YEAR: letter = "D"; break;
      case Calendar.WEEK_OF_YEAR: letter = "w"; break;
      case Calendar.WEEK_OF_MONTH: letter = "W"; break;
      // Fields not listed here, such as HOUR_OF_DAY, have no letter in this class and throw.
      default: throw new UnsupportedOperationException("No pattern letter for field " + calendarField);
    }
    // Count -2 on YEAR gives yy, count 1 on MONTH gives M.
    return letter.repeat(Math.max(1, Math.abs(count)));
  }

  @Override
  public String describe() {
    return super.describe() + ",count=" + count + ",offset=" + offset;
  }
}
