/*
 * Paints day-break banners around schedule records: a header before a record and a footer after
 * it. Each banner is built by loading TemplateParser values from one SheetCollection entry and
 * expanding a design template through the shared BreakDownRenderer. Both paint methods call
 * computeRangeEndText and computeRangeLength, which scan forward from a cursor to find where a run
 * of equal numbers ends. computeRangeEndText also leaves startDateText and endDateText in fields
 * that the caller reads straight after. afterHeaderLayout and afterItem decide which record gets
 * which banner, and that choice depends on the page-break setting.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarEntryPainter extends ReportPageRenderer {

   private final SchedulePageList entries;
   
   private final BreakDownRenderer labelPainter;
   
   // record index -> page on which that record was first painted
   private final HashMap lastRenderedPages = new HashMap();
   
   /**
    * Last date that may get a banner; entries dated later are skipped by every paint and scan
    * method.
    */
   private Date wrapDate;
   
   /**
    * Written as a side effect of computeRangeEndText and read by the paint methods right after
    * that call returns.
    */
   private String startDateText;
   
   /**
    * Only overwritten when a later differing number is found, so it can still hold an earlier
    * record's value; the range branches read it only when the same scan found such a number.
    */
   private String endDateText;
   
   private int spanCount;
   
   public CalendarEntryPainter(BasePrintable report) {
      super(report);
      
      // A report model of any other type makes this cast throw ClassCastException during
      // construction.
      entries = (SchedulePageList)reportModel;

      labelPainter = new BreakDownRenderer(this);
      // The banner gets a rule above it when records are separated by lines or each record starts
      // a new page.
      labelPainter.setTopRule(design.isSeparateRecordsByLine() || design.isPageBreak());
      labelPainter.setTextFont(design.getDayBreakFont());
      labelPainter.setVisible(true);
      labelPainter.setAlignment(design.getDayBreakAlignment());
      labelPainter.setHeaderSpace(design.getFooterSpacing());
      labelPainter.setTopSpace(design.getHeaderSpacing());
      labelPainter.setBottomSpace(design.getBodySpacing());
      
      // wrapDate stays null when there is no stripboard. Every date filter below compares against it.
      Stripboard stripboard = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
      if (stripboard != null) {
         wrapDate = stripboard.getCalendar().getWrapDate();
      }
   }

   @Override
   public void layoutPage() {
      try {
         // Bands 10, 20 and 30 become the header, detail and bottom layouts; an abort is swallowed
         // and the layouts not yet built keep their previous values.
         headerLayout = new JobReportRenderer(design.findBand(10), this);
         detailLayout = new JobReportRenderer(design.findBand(20), this);
         bottomLayout = new JobReportRenderer(design.findBand(30), this);
      }
      catch (RenderAbortException2 _ex) {
      }
   }
   
   @Override
   public void afterHeaderLayout(Graphics2D g) {

      try {
         // Nothing is painted unless the list includes day breaks.
         if (!((ReportColumns)entries).includeDayBreaks) {
            return;
         }

         if (entries.countItems() == 0) {
            return;
         }
         
         // On page 1 the header shown is that of record 0.
         if (pageIndex == 1) {
            paintEntry(g, 0);
         }
         else if (design.isPageBreak()) {
            Integer index = new Integer(currentRecordIndex);
            Integer page = (Integer)lastRenderedPages.get(index);
            if (page != null) {
               if (page.intValue() == pageIndex) {
                  paintEntry(g, currentRecordIndex);
               }
               return;
            }
            paintEntry(g, currentRecordIndex);
            lastRenderedPages.put(index, new Integer(pageIndex));
         }
         else {
            // Without page breaks, the label painter's current footer and header texts are drawn
            // again.
            labelPainter.drawFooter(g, labelPainter.getFooterText());
            labelPainter.drawHeader(g, labelPainter.getHeaderText());
         }
      }
      catch (RenderAbortException2 _ex) {
      }
   }
   
   @Override
   public void afterPage(Graphics2D g) {
   }
   
   @Override
   public void afterItem(Graphics2D g) {
 
      try {

         if (design.isSeparateRecordsByLine()) {
            final int LINE_HEIGHT = 1;    
            final int X = 2;
            // The separator sits gap pixels down: shift there, draw a 1-pixel line inset 2 pixels
            // from each edge, shift back, then grow gap by 2 so the following content starts below
            // the line.
            g.translate(0, gap);
            g.drawLine(X, LINE_HEIGHT, renderedWidth - X, LINE_HEIGHT);
            g.translate(0, -gap);
            gap += LINE_HEIGHT + 1;
         }
         
         if (!((ReportColumns)entries).includeDayBreaks) {
            return;
         }
         
         if (entries.countItems() == 0) {
            return;
         }

         // Close the current record with its footer banner.
         paintEntryWithLabel(g, currentRecordIndex);
         
         if (currentRecordIndex + 1 < pageCount) {
            
            // With page breaks the next record's header is left to afterHeaderLayout on the new
            // page; otherwise it follows this footer directly.
            if (!design.isPageBreak()) {
               paintEntry(g, currentRecordIndex + 1);
            }
         }
      }
      catch (RenderAbortException2 _ex) {
      }
   }
   
   private final void paintEntry(Graphics2D g, int cursor) {

      try {   
         final SheetCollection sheet = (SheetCollection)entries.itemAt(cursor);
         
      
         // A null wrapDate or a date after it means no banner.
         if (sheet.date == null || wrapDate == null || sheet.date.compareTo(wrapDate) > 0) {
            return;
         }
         
         String title = Integer.toString(sheet.number);
         String note = sheet.name;
         
         int bestStart = sheet.number;
         int bestFinish = computeRangeLength(cursor);
         // Must run before startDateText is read on the next line, because it sets that field for
         // this cursor.
         String rangeDate = computeRangeEndText(cursor);
         String start = startDateText;
         
         // Range case, e.g. number 3 with the next differing number 6: bestFinish is 5, so the
         // title becomes "3 - 5" and the note and weekday show start and end dates.
         if (bestFinish > bestStart) {
            title = bestStart + " - " + bestFinish;
            note = DateFormats.BANNER_RANGE_DATE.format(sheet.date) + " - " + rangeDate;
            start = startDateText + " - " + endDateText;
         }
         

         // expand is given only the template, so these setter calls must come first for the values
         // to reach the banner.
         TemplateParser.setScheduleDayNumber(title);
         TemplateParser.setShootingDate(note);
         TemplateParser.setWeekday(start);
         TemplateParser.setPageEighths(sheet.sheetCount);
         TemplateParser.setEstTimeTotal(sheet.caption);
         String headerTemplate = design.getShootHeaderTemplate();
         String headerText = TemplateParser.expand(headerTemplate);

         labelPainter.drawHeader(g, headerText);      
      }
      catch (RenderAbortException2 _ex) {
      }
   }

   /**
    * Footer counterpart of paintEntry with the same values but the end-footer template; it has no
    * catch, so an abort propagates to afterItem, which catches it.
    */
   private final void paintEntryWithLabel(Graphics2D g, int cursor) {

      final SheetCollection sheet = (SheetCollection)entries.itemAt(cursor);
      
      if (sheet.date == null || wrapDate == null || sheet.date.compareTo(wrapDate) > 0) {
         return;
      }

      String template = design.getEndFooterTemplate();
      int bestStart = sheet.number;
      
      String title = Integer.toString(sheet.number);
      String note = sheet.name;
      // Called before startDateText is read below, because it sets that field.
      String rangeDate = computeRangeEndText(cursor);
      String start = startDateText;
      
      int bestFinish = computeRangeLength(cursor);
      if (bestFinish > bestStart) {
         title = bestStart + " - " + bestFinish;
         note = DateFormats.BANNER_RANGE_DATE.format(sheet.date) + " - " + rangeDate;
         start = startDateText + " - " + endDateText;
      }
      
      TemplateParser.setScheduleDayNumber(title);
      TemplateParser.setShootingDate(note);
      TemplateParser.setWeekday(start);
      TemplateParser.setPageEighths(sheet.sheetCount);
      TemplateParser.setEstTimeTotal(sheet.caption);
      template = TemplateParser.expand(template);

      labelPainter.drawFooter(g, template);      
   }

   /**
    * Returns the run's last number: one below the first later number that differs. With no
    * differing entry it returns the anchor's own number. It returns 0 when the anchor is missing,
    * undated, after the wrap date, or on abort.
    */
   private final int computeRangeLength(int cursor) {
      try {   
         SheetCollection anchor = (SheetCollection)entries.itemAt(cursor);
            
         int result = 0;
         spanCount = 0;
         
         if (anchor == null || anchor.date == null || anchor.date.compareTo(wrapDate) > 0) {
            return result;
         }
         result = anchor.number;

         // The scan stops at the list end or at the first missing, undated or post-wrap entry.
         while (true) {
            cursor++;
            if (cursor >= entries.countItems()) {
               break;
            }
            
            SheetCollection sheet = (SheetCollection)entries.itemAt(cursor);
            if (sheet == null || sheet.date == null || sheet.date.compareTo(wrapDate) > 0) {
               break;
            }
            
            if (anchor.number != sheet.number) {
               // E.g. anchor 3 followed by 3, 3, 6 gives 5; if the next differing number is 4 the
               // result is 3, which callers treat as a single day.
               result = sheet.number - 1;
               break;
            }
         }
         return result;
      }
      catch (RenderAbortException2 _ex) {
      }
      return 0;
   }
   
   /**
    * Sets startDateText for any dated anchor, even one after the wrap date. Sets endDateText only when a
    * differing number is found. Otherwise it returns the anchor's name; on abort it returns null.
    */
   private final String computeRangeEndText(int cursor) {
 
      try {   
         SheetCollection anchor = (SheetCollection)entries.itemAt(cursor);
         
         String result = "";

         if (anchor == null || anchor.date == null) {
            return result;
         }
         
         startDateText = DateFormats.formatDate(anchor.date);
         
         if (anchor.date.compareTo(wrapDate) > 0) {
            return result;
         }
         result = anchor.name;
         
         while (true) {
            cursor++;
            if (cursor >= entries.countItems()) {
               break;
            }
            
            SheetCollection sheet = (SheetCollection)entries.itemAt(cursor);
            if (sheet == null || sheet.date == null || sheet.date.compareTo(wrapDate) > 0) {
               break;
            }
            
            if (anchor.number != sheet.number) {
               Date d1;
               
               d1 = anchor.date;
               
               Calendar cal = Calendar.getInstance();
               cal.setTime(d1);
               // end is the gap in numbers and the loop takes end - 1 steps: numbers 3 and 6 give
               // two steps from the anchor date, while 3 and 4 give none, so the end date equals
               // the anchor date.
               int end = sheet.number - anchor.number;
               
               CalendarModel wcm = SchedulerApp.getDocument().getStripBoards().getActiveBoard().getCalendar();

               // step forward one day per number in between, repeating the step while the calendar check holds
               for (int i = 1; i < end; i++) {
                  // Each step advances at least one day and keeps advancing while the calendar
                  // marks the day off; e.g. if Saturday and Sunday are off, a step from Friday
                  // lands on Monday.
                  while (true) {
                     cal.add(Calendar.DATE, 1);
                     if (!wcm.isDayOff(cal)) {
                        break;
                     }
                  }
               }
               Date date = cal.getTime();
               // The same date in two formats: result for the note text, endDateText for the
               // weekday field.
               result = DateFormats.BANNER_RANGE_DATE.format(date); 
               endDateText = DateFormats.formatDate(date);
               break;
            }
         }
         return result;
      }
      catch (RenderAbortException2 _ex) {
      }
      return null;
   }
}
