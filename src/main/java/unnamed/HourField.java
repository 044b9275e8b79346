package unnamed;

/**
 * An hour shown as a number of count digits. A non-zero wrap (24 for k, 12 for h) stands in for
 * the hour 0, so midnight shows as 24 or 12.
 */
public class HourField extends DateFieldElement {
  private final int count;
  private final int wrap;
  private final char letter;

  public HourField(int field, int count, int wrap, char letter) {
    super(field);
    this.count = count;
    this.wrap = wrap;
    this.letter = letter;
  }

  @Override
  public String format(Object context) {
    CalendarFormatContext c = (CalendarFormatContext) context;
    int value = getFieldValue(c);
    if (value == 0 && wrap != 0)
      value = wrap;
    return c.formatPattern("%0" + Math.max(1, count) + "d", value);
  }

  @Override
  public String getPatternLetter() {
    return String.valueOf(letter).repeat(Math.max(1, count));
  }
}
