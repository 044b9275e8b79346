/*
 * Formats the context's time zone as a display name in either short or long form, with the choice
 * made by the inherited selectText. The name reflects whether the context's date falls in daylight
 * time. The constructor passes -1 where other fields pass a Calendar field constant.
 */
package unnamed;

import java.util.TimeZone;

/**
 * A format component that formats a time zone name (e.g., <em>EST</em> or
 * <em>Eastern Standard Time</em>).
 * 
 */
@SuppressWarnings("serial")
public class TimeZoneNameField extends NumericItem {

  public TimeZoneNameField(FieldOptions options) {
    super(-1, options);
  }

  @Override
  public NumericItem withOptions(FieldOptions newOptions) {
    return new TimeZoneNameField(newOptions);
  }

  public String formatZone(CalendarFormatContext c) {
    TimeZone zone = c.getTimeZone();
    // The daylight flag depends on the date as well as the zone, so the same zone can yield
    // different names for summer and winter dates.
    boolean daylight = zone.inDaylightTime(c.getDate());
    return selectText(zone.getDisplayName(daylight, TimeZone.SHORT), zone
        .getDisplayName(daylight, TimeZone.LONG));
  }

  @Override
  public String getPatternLetter() {
    // Styles other than LONG and SHORT have no pattern letter and throw.
    switch (getStyle()) {
    case LONG:
      return "zzzz";
    case SHORT:
      return "zzz";
    default:
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public String format(Object context) {
    return formatZone((CalendarFormatContext) context);
  }
}
