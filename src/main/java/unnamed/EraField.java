package unnamed;

import java.util.Calendar;

/**
 * The era (AD or BC) from the locale's era strings.
 */
public class EraField extends DateFieldElement {
  public EraField() {
    super(Calendar.ERA);
  }

  @Override
  public String format(Object context) {
    CalendarFormatContext c = (CalendarFormatContext) context;
    return c.getSymbols().getEras()[getFieldValue(c)];
  }

  @Override
  public String getPatternLetter() {
    return "G";
  }
}
