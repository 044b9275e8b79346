/*
 * Holds the state for formatting one date: a Calendar for that date in the builder's locale, that
 * locale's DateFormatSymbols, and the locale itself. Elements read calendar fields, the time zone
 * and the symbols from it. formatPattern applies String.format with the same locale, so numbers
 * follow that locale's conventions.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarFormatContext {
   public CalendarFormatContext(Date date, DateFormatBuilder builder) {
      this.locale = builder.getLocale();
      calendar = DateFactory.calendarFor(date, locale);
      symbols = LocaleInstances.forLocale(
                      DateFormatSymbols.class, locale);
   }
   
   public Date getDate() {
      try {
         return calendar.getTime();
      } catch(CalendarQueryFailure e) {return null;}
   }
   
   /**
    * field is a Calendar field constant such as Calendar.YEAR.
    */
   public int getField(int field) {
      try {
         return calendar.get(field);
      } catch(CalendarQueryFailure e) {return 0;}
   }
   
   public TimeZone getTimeZone() {
      try {
         return calendar.getTimeZone();
      } catch(CalendarQueryFailure e) {return null;}
   }
   
   public DateFormatSymbols getSymbols() {return symbols;}
   
   /**
    * pattern is a Formatter pattern that takes one int; for example "%02d" with 5 gives "05".
    */
   public String formatPattern(String pattern, int value) {
      try {
         return String.format(locale, pattern, value);
      } catch(CalendarQueryFailure e) {return null;}
   }
   
   
   private Calendar calendar;
   private DateFormatSymbols symbols;
   private Locale locale;
}
