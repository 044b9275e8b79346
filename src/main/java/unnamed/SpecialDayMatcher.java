/*
 * Declares date-matching checks: by date alone, with an Element2 node, or with a calendar name.
 */
package unnamed;

import java.util.Date;

public interface SpecialDayMatcher
{
  boolean matchesDate(Date validationDate);
  boolean matchesDate(Date validationDate, Element2 sourceNode);
  boolean matchesDate(Date validationDate, String calendarName);
}
