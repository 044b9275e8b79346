/*
 * Builds a locale-aware date formatter in three steps. It formats a fixed sample date with a
 * standard DateFormat and reads back which character runs each DateFormat.Field produced. It then
 * replaces each recorded run with a matching calendar element and keeps the remaining text as
 * literals. The static factories create a FormatSymbolsHelper for the locale and call fromFormat,
 * which fills an EmbeddedTextBuffer and turns it into a DateFormatBuilder. format renders a Date
 * through a new CalendarFormatContext. toSimpleDateFormat goes the other way, writing elements
 * back as pattern letters and quoting the literal text.
 */
package unnamed;

import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Locale-aware date formatter made of literal text and calendar field
 * elements. It is built from the fields of a DateFormat and can be
 * converted back to a SimpleDateFormat.
 */
public class DateFormatBuilder extends EmbeddedTextRenderer<CalendarFormatContext> {
   /**
    * These style constants equal DateFormat's and are meant for the factory methods.
    */
   public static final int SHORT = DateFormat.SHORT;
   public static final int MEDIUM = DateFormat.MEDIUM;
   public static final int LONG = DateFormat.LONG;
   public static final int FULL = DateFormat.FULL;
   
   /**
    * Characters produced by one field in the sample output, as the half-open range from start to
    * limit.
    */
   private static class FieldRun {
      public final int start;
      public final int limit;
      public final DateFormat.Field field;
      public FieldRun(int start, int limit, DateFormat.Field field) {
         this.start = start;
         this.limit = limit;
         this.field = field;
      }
   }
   
   /**
    * Orders runs by descending start. Subtracting the starts cannot overflow, because both are
    * offsets into one string.
    */
   private static class RunComparator implements Comparator {
      @Override
      public int compare(Object o1, Object o2) {
         try {
            return ((FieldRun)o2).start - ((FieldRun)o1).start;
         } catch(DateFormatFailure d) {return 0;}   
      }   
   }
   
   public static DateFormatBuilder forDateStyle(int style)
                                     throws UnsupportedOperationException {
      try {
         return forDateStyle(style, Locale.getDefault());
      } catch(DateFormatFailure d) {return null;}
   }
   
   /**
    * An UnsupportedOperationException from elementFor is not caught here and reaches the caller;
    * the other factories pass it on the same way.
    */
   public static DateFormatBuilder forDateStyle(int style, Locale locale)
                                     throws UnsupportedOperationException {
      try {
         FormatSymbolsHelper helper = new FormatSymbolsHelper(locale);
         return helper.fromFormat(DateFormat.getDateInstance(style, locale));
      } catch(DateFormatFailure d) {return null;}
   }
   
   public static DateFormatBuilder forTimeStyle(int style)
                                     throws UnsupportedOperationException {
      try {
         return forTimeStyle(style, Locale.getDefault());
      } catch(DateFormatFailure d) {return null;}
   }
   
   public static DateFormatBuilder forTimeStyle(int style, Locale locale)
                                     throws UnsupportedOperationException {
      try {
         FormatSymbolsHelper helper = new FormatSymbolsHelper(locale);
         return helper.fromFormat(DateFormat.getTimeInstance(style, locale));
      } catch(DateFormatFailure d) {return null;}
   }
   
   public static DateFormatBuilder forDateTimeStyle(int dateStyle, int timeStyle)
                                     throws UnsupportedOperationException {
      try {
         return forDateTimeStyle(dateStyle, timeStyle, Locale.getDefault());
      } catch(DateFormatFailure d) {return null;}
   }
   
   public static DateFormatBuilder 
         forDateTimeStyle(int dateStyle, int timeStyle, Locale locale)
                                     throws UnsupportedOperationException {
      try {
         FormatSymbolsHelper helper = new FormatSymbolsHelper(locale);
         return helper.fromFormat(DateFormat.getDateTimeInstance(dateStyle, 
                                    timeStyle, locale));
      } catch(DateFormatFailure d) {return null;}
   }
   
   /**
    * Per-locale state for turning a DateFormat into a builder: the locale's symbols, plus a
    * calendar fixed at a sample date.
    */
   private static class FormatSymbolsHelper {
      private Locale locale;
      private DateFormatSymbols symbols;
      private Calendar calendar;
      
      public FormatSymbolsHelper(Locale locale) {
         this.locale = locale;
         symbols = LocaleInstances.forLocale(
                      DateFormatSymbols.class, locale);
         // Calendar.getInstance takes the default time zone, and that zone's names are what
         // TIME_ZONE text is matched against.
         calendar = Calendar.getInstance(this.locale);
         
         /* Nothing special about this date, just has values that 
          * should be unique when formatted
          */
         calendar.set(1937, findDifferingMonthIndex(), 3, 4, 5, 6);
      }
      
      /**
       * Only the first run of each field attribute is recorded. If a field appears twice in the
       * pattern, its second occurrence stays as literal text.
       */
      public DateFormatBuilder fromFormat(DateFormat format) 
                               throws UnsupportedOperationException {
         try {
            // The sample date gives fields distinct text, which the run lookup and name matching
            // below rely on.
            AttributedCharacterIterator iter = 
               format.formatToCharacterIterator(calendar.getTime());

            ArrayList runs = new ArrayList();

            Iterator attribs = iter.getAllAttributeKeys().iterator();
            while(attribs.hasNext()) {
               AttributedCharacterIterator.Attribute attrib = 
                  (AttributedCharacterIterator.Attribute) attribs.next();
            
               // Each attribute is examined from the first character. If the field covers that
               // character, its run is read directly.
               iter.first();
               int start, limit;
               if(iter.getAttribute(attrib) != null) {
                  start = iter.getRunStart(attrib);
                  limit = iter.getRunLimit(attrib);
               } else {
                  // Otherwise, the end of the leading run without the field is where the field
                  // first begins, and moving there yields its real run. For "Jan 3, 1937",
                  // DAY_OF_MONTH is absent at 0, the leading run ends at 4, and the day's run is 4
                  // to 5.
                  start = iter.getRunLimit(attrib);
                  iter.setIndex(start);
                  limit = iter.getRunLimit(attrib);
               }
               runs.add(new FieldRun(start, limit, 
                                (DateFormat.Field) attrib));
            }
         
            // Runs are replaced from the last one backward. Each replacement changes the buffer's
            // length only after its own start, so the offsets of earlier runs stay valid.
            Collections.sort(runs, new RunComparator());
            // newRenderer builds this class, so toRenderer gives a DateFormatBuilder.
            EmbeddedTextBuffer<CalendarFormatContext> holder = new EmbeddedTextBuffer<CalendarFormatContext>(locale) {
               @Override
               public EmbeddedTextRenderer<CalendarFormatContext> newRenderer(String[] strings,
                     ArrayList<EmbeddedElement<CalendarFormatContext>> elements, Locale locale) {
                  return new DateFormatBuilder(strings,
                     elements.toArray(new DateFieldElement[elements.size()]), locale);
               }
            };
            // Unchanged copy of the output, used to cut out each run's text while the buffer is
            // being edited.
            StringBuilder text = new StringBuilder();
            for(char c = iter.first(); c != CharacterIterator.DONE; 
                  c = iter.next()) {
               text.append(c);
               // Every character first enters the buffer as literal text; the field runs are
               // swapped out below.
               holder.appendChar(c);
            }
         
            Iterator i = runs.iterator();
            while(i.hasNext()) {
               FieldRun run = (FieldRun)i.next();
               // The run's text, such as "1937" or "Jan", decides the element type and the count
               // passed to it.
               DateFieldElement element = elementFor(run.field,
                  text.substring(run.start, run.limit));
            
               // The run's characters are removed, and a single element takes their place at the
               // same offset.
               holder.delete(run.start, run.limit);
               holder.insertElement(run.start, element);
            }
         
            return (DateFormatBuilder) holder.toRenderer();
         } catch(DateFormatFailure d) {return null;}
      }
      
      /**
       * HOUR0 and HOUR1 both map to Calendar.HOUR, and the two HOUR_OF_DAY fields both map to
       * Calendar.HOUR_OF_DAY. The switch has no case for them, so they are told apart after it by
       * comparing the Field itself, as is TIME_ZONE.
       */
      private final DateFieldElement elementFor(DateFormat.Field field, 
                                   String text) 
                                   throws UnsupportedOperationException {
         // count is the length of the sample text, for example 2 for "03" and 1 for "3".
         int count = text.length();
         int calendarField = field.getCalendarField();
         
         switch(calendarField) {
            case(Calendar.ERA):         return new EraField();
               
            case(Calendar.DAY_OF_WEEK): 
               // A weekday name must match exactly. Text that matches neither the long nor the
               // short list is handled as a numeric field.
               if(containsString(text, symbols.getWeekdays()))
                  return new WeekdayNameField(
                     NumericItem.FieldOptions.LONG);
               else if(containsString(text, symbols.getShortWeekdays()))
                  return new WeekdayNameField(
                     NumericItem.FieldOptions.SHORT);
               else 
                  return new ListItem(calendarField, count, 0);
            
            case(Calendar.MONTH):
               // The sample month was chosen so its full and short names differ, which keeps these
               // two tests from both matching the same text. A numeric month passes 1 as the third
               // argument where other numeric fields pass 0; Calendar.MONTH counts from 0.
               if(containsString(text, symbols.getMonths()))
                  return new MonthNameField(
                        NumericItem.FieldOptions.LONG);
               else 
                  if(containsString(text, symbols.getShortMonths()))
                     return new MonthNameField(
                        NumericItem.FieldOptions.SHORT);
                  else 
                     return new ListItem(calendarField, count, 1);
                  
            case(Calendar.YEAR):
               // A year of two characters or fewer passes -2 instead of its length: "37" gives -2,
               // while "1937" gives 4.
               return new ListItem(calendarField, 
                  (count > 2) ? count : -2, 0);
               
            case(Calendar.DAY_OF_MONTH):
            case(Calendar.DAY_OF_WEEK_IN_MONTH):
            case(Calendar.MINUTE):
            case(Calendar.SECOND):
            case(Calendar.MILLISECOND):
            case(Calendar.DAY_OF_YEAR):
            case(Calendar.WEEK_OF_YEAR):
            case(Calendar.WEEK_OF_MONTH):
                  return new ListItem(calendarField, count, 0);
            
            // Era and AM/PM elements take no count; their text comes from the symbols when
            // formatting.
            case(Calendar.AM_PM):
               return new AmPmField();
               
            default: break;
         }
         
         // The letters follow SimpleDateFormat: k counts 1-24, H 0-23, h 1-12 and K 0-11. The
         // third argument is 24 or 12 for the two forms that never show 0.
         if(field == DateFormat.Field.HOUR_OF_DAY1) 
            return new HourField(Calendar.HOUR_OF_DAY, count, 24, 'k');
         else 
            if(field == DateFormat.Field.HOUR_OF_DAY0)
               return new HourField(Calendar.HOUR_OF_DAY, count, 0, 'H');
            else
               if(field == DateFormat.Field.HOUR1)
                  return new HourField(Calendar.HOUR, count, 12, 'h');
               else
                  if(field == DateFormat.Field.HOUR0)
                     return new HourField(Calendar.HOUR, count, 0, 'K');
                  else
                     if(field == DateFormat.Field.TIME_ZONE) {
                        TimeZone timeZone = calendar.getTimeZone();
                        // A match against the zone's long daylight or long standard name selects
                        // the long form. Any other text, such as an abbreviation or a GMT offset,
                        // selects the short form.
                        if((timeZone.getDisplayName(true, TimeZone.LONG, locale)
                           .equals(text)) || 
                            (timeZone.getDisplayName(false, TimeZone.LONG, locale)
                           .equals(text)))
                           return new TimeZoneNameField(
                              NumericItem.FieldOptions.LONG);
                        else
                           return new TimeZoneNameField(
                              NumericItem.FieldOptions.SHORT);
                           
                     } else
                        throw new UnsupportedOperationException(
                           "Unrecognized Calendar or DateFormat field.");
      }
      
      /**
       * Uses exact, case-sensitive equality against each entry of the array.
       */
      private static boolean 
            containsString(String text, String[] anArray) {
         try {
            for(String value : anArray)
               if(text.equals(value))
                  return true;

            return false;
         } catch(DateFormatFailure d) {return false;}
      }
      
      /**
       * Returns the first month index from 0 to 9 whose full and short names differ, or 0 when
       * none do. In English, "January" already differs from "Jan", so the result is 0.
       */
      private final int findDifferingMonthIndex() {
         try {
            String[] months = symbols.getMonths();
            String[] shortMonths = symbols.getShortMonths();
            for(int index = 0; index < 10; index++)
               if(!months[index].equals(shortMonths[index]))
                  return index;

            return 0;
         } catch(DateFormatFailure d) {return 0;}
      }
   }
   
   
   /**
    * The arrays go straight to the base renderer; every element must be a DateFieldElement.
    */
   public DateFormatBuilder(String[] textItems, DateFieldElement[] indices, Locale locale) {
      super(textItems, indices, locale);
   }
   
   public String format(Date date) {
      try {
         // Each call builds a new context from the date and this builder's locale.
         return render(new CalendarFormatContext(date, this));
      } catch(DateFormatFailure d) {return null;}
   }
   
   public DateFormat toSimpleDateFormat() 
                     throws UnsupportedOperationException {
      try {
         // Each piece of literal text is wrapped in LITERAL_MARKER on both sides, and each element
         // writes its pattern letter. Text "at " followed by an hour element gives marker, "at ",
         // marker, "h".
         StringBuilder sb = new EmbeddedTextRenderer.TextBuilder<CalendarFormatContext>(this) {
            @Override
            public String renderText(String str) {
               try {
                  return LITERAL_MARKER + str + LITERAL_MARKER;
               } catch(DateFormatFailure d) {return null;}
            }

            @Override
            public String renderElement(EmbeddedElement<CalendarFormatContext> elem) {
               try {
                  DateFieldElement item = (DateFieldElement)elem;
                  return item.getPatternLetter();
               } catch(DateFormatFailure d) {return null;}
            }
         }.build();


         // Each quote is doubled. A pair of adjacent markers, where one literal ends and the next
         // begins or where a literal is empty, is dropped so the texts merge. Any other marker
         // becomes a quote. "at " then h becomes "'at 'h", and "o'clock" becomes "'o''clock'".
         for(int i = 0; i < sb.length(); i++) {
            switch(sb.charAt(i)) {
               case(QUOTE_CHAR):
                  // Inserting at i and then advancing leaves i on the original quote, so the
                  // loop's increment steps past both quotes.
                  sb.insert(i++, QUOTE_CHAR);
                  break;
               case(LITERAL_MARKER):
                  if((i < sb.length() - 1) && 
                        (sb.charAt(i + 1) == LITERAL_MARKER)) {
                     sb.delete(i, i+2);
                     // Stepping back by one makes the loop recheck the character that moved into
                     // position i.
                     i--;
                  } else
                     sb.setCharAt(i, QUOTE_CHAR);
                  break;
                  
               default: break;
            }
         }

         // Quoting every literal keeps letters in text, such as the a in "at", from being read as
         // pattern letters.
         return new SimpleDateFormat(sb.toString());
      } catch(DateFormatFailure d) {return null;}
   }
   
   /**
    * U+FFFF equals CharacterIterator.DONE. The fromFormat loop stops at that value, so text
    * gathered there cannot contain it, and markers stay distinct from literal characters.
    */
   private static final char LITERAL_MARKER = 0xffff;
   private static final char QUOTE_CHAR = '\'';
}
