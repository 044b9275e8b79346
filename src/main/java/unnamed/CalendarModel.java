package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Calendar rows for one board of a schedule. Each entry stands for one day, counted onward from
 * the calendar end date.
 */
public class CalendarModel extends ItemModel<CalendarEntry> {
   private Stripboard schedule;

   private BoardType type;

   private TaskItem currentRun;

   private ProductCalendar rules;

   private StripView3 lastTask;

   private List<CalendarEntry> entries;

   private Date endDate2;

   public Stripboard getSchedule() {
      return schedule;
   }

   public void setSchedule(Stripboard schedule) {
      this.schedule = schedule;

      rebuild();
   }

   public TaskItem getCurrentRun() {
      return currentRun;
   }

   public ProductCalendar getRules() {
      return rules;
   }

   /**
    * Returns the rules' working-date answer for the day. Returns false when there are no rules or
    * the lookup throws.
    */
   public boolean isExcluded(Calendar when) {
      try {
         return rules != null ? rules.isWorkingDate(when) : false;
      } catch (CalendarFault e) {
         return false;
      }
   }

   /**
    * Explicit day type narrowed to int. Returns 0 when no rules are set.
    */
   public int countOn(Calendar when) {
      return rules != null ? (int)rules.getExplicitDayType(when) : 0;
   }

   public StripView3 getLastTask() {
      return lastTask;
   }

   public StripViewCollection getStripboard() {
      try {
         return type.boardFor(schedule);
      } catch (CalendarFault e) {
         return null;
      }
   }

   /**
    * Rules must be read from the schedule first, because buildEntries and applyEntries both use
    * them. A null schedule leaves the model unchanged.
    */
   public void rebuild() {
      try {
         if (null != schedule) {
            rules = schedule.getCalendar();

            Date endDate = rules.getEndDate();
            Date calendarEnd = applyEntries(endDate, buildEntries(endDate));
            // applyEntries yields null for an empty entry list or on a fault, so the schedule end
            // date stands in.
            if (null == calendarEnd) {
               calendarEnd = schedule.getEndDate();
            }

            // The range ends at the latest of the last entry day, the schedule end and the current
            // date.
            Date pending = ScheduleTaskUtils.laterDate(calendarEnd, schedule.getEndDate());
            Date openEnd = ScheduleTaskUtils.laterDate(pending, rules.getCurrentDate());
            setDateRange(rules.getEndDate(), openEnd);
         }
      } catch (CalendarFault e){
      }
   }

   public List<CalendarEntry> getEntries() {
      try {
         // Callers get a copy, so changing it does not touch the model's list.
         return new ArrayList<CalendarEntry>(entries);
      } catch (CalendarFault e) {
         return null;
      }
   }

   public void replaceEntries(Collection<CalendarEntry> updates) {
      try {
         applyEntries(getAnchorDate(), updates);
      } catch (CalendarFault e) {
      }
   }

   public Date getEndDate2() {
      return endDate2;
   }

   /**
    * The day after the last placed task's strip. Falls back to the rules end date when no entry
    * carries a task.
    */
   public Date getStartDate() {
      try {
         if (null == lastTask) {
            return rules.getEndDate();
         }
         return DateFactory.nextDay(lastTask.getStrip().getDate());
      } catch (CalendarFault e) {
         return null;
      }
   }

   public CalendarEntry getEntryOn(Date date) {
      try {
         return entryFor(date);
      } catch (CalendarFault e) {
         return null;
      }
   }

   /**
    * Adds one filler task per day from the start date through until, inclusive, skipping days
    * isExcluded accepts. The fillers go after the last task.
    */
   public void fillUntil(Date until) {
      Date date = getStartDate();

      ArrayList<StripView3> fillers = new ArrayList<StripView3>();
      Calendar cal = DateFactory.acquireCalendar(date);
      // If the start date is already after until, no fillers are made and the board is left alone.
      while (!date.after(until)) {
         if (!isExcluded(cal)) {
            StripView3 filler = new StripView3(new DayBreak());
            filler.setLevel(type.getDefaultLevel());
            filler.setEndDate(date);
            filler.setDate(date);
            fillers.add(filler);
         }
         cal.add(Calendar.DATE, 1);
         date = cal.getTime();
      }
      DateFactory.releaseCalendar(cal);

      if (fillers.size() > 0) {
         StripViewEditor board = type.boardFor(schedule);
         StripView3 after = null;

         int index = getLastIndex();
         // When the last task is the board's final node, the anchor stays null.
         if (index != board.size()) {
            after = board.get(index);
         }

         board.insertBefore(fillers, after);
      }
   }

   /**
    * Board position just after the last task, or 0 when there is none. A last task at index 4
    * gives 5.
    */
   public int getLastIndex() {
      try {
         StripView3 last = getLastTask();
         if (null != last) {
            return ((1 + getStripboard().indexOf(last)));
         }
         return 0;
      } catch (CalendarFault e) {
         return 0;
      }
   }

   public final void setType(BoardType type) {
      this.type = type;
   }

   // --------------------------------------------------------------
   //       Private Methods
   // --------------------------------------------------------------

   private final List<CalendarEntry> buildEntries(Date endDate) {
      // Walks the stripboard. Sheet types 0 and 3 are skipped. Other types gather into the current
      // run until a type 1 node dates and closes it.
      ArrayList<CalendarEntry> runs = new ArrayList<CalendarEntry>();
      Calendar entryCal = DateFactory.acquireCalendar(rules.getEndDate());

      currentRun = new TaskItem();
      for (StripView3 node : getStripboard()) {
         switch (node.getSheetType()) {
            case 0:
            case 3:
               break;
            case 1:
               currentRun.setTask(node);
               Date pivot = node.getStrip().getDate();

               // Days before the dated strip get their own entries
               Date date = null;
               while ((date = entryCal.getTime()).before(pivot)) {
                  runs.add(new FixedDateItem(date));
                  entryCal.add(Calendar.DATE, 1);
               }
               // Steps past the strip's own day, whose slot the run takes.
               entryCal.add(Calendar.DATE, 1);
               runs.add(currentRun);
               // Nodes after the final type 1 node stay in currentRun and are not added to the
               // list.
               currentRun = new TaskItem();
               break;
            default:
               currentRun.addTask(node);
         }
      }

      // Add remaining days to calendar
      Date limit = ScheduleTaskUtils.laterDate(schedule.getEndDate(), rules.getCurrentDate());
      Date date = null;
      // Inclusive of limit. Each day left gets a working or non-working entry from the rules.
      while (!((date = entryCal.getTime()).after(limit))) {
         DatedItem item = null;
         if (!rules.isWorkingDate(entryCal)) {
            item = new NonWorkingItem(date);
         } else {
            item = new FixedDateItem(date);
         }
         runs.add(item);
         entryCal.add(Calendar.DATE, 1);
      }
      DateFactory.releaseCalendar(entryCal);
      return runs;
   }

   /**
    * Entry i is dated endDate plus i days. Three entries fill days 0, 1 and 2 and return day 2's
    * date. Returns null when updates is empty.
    */
   private final Date applyEntries(Date endDate, Collection<CalendarEntry> updates) {
      try {
         // The loop reads updates rather than this copy, so both must keep the same order.
         entries = new ArrayList<CalendarEntry>(updates);
         clearEntries();
         // The last non-null task in update order becomes lastTask.
         lastTask = null;
         Date last = null, last2 = null;

         Calendar cal = DateFactory.acquireCalendar(endDate);
         for (CalendarEntry entry : updates) {
            StripView3 lastAdded = entry.getTask();
            if (null != lastAdded) {
               lastTask = lastAdded;
            }
            last = cal.getTime();
            setEntry(last, entry);
            if (entry instanceof DayBreakItem && null == last2) {
               last2 = last;  // date of the first day break
            }
            cal.add(Calendar.DATE, 1);
         }

         // The date of the first day break, or else the day after the last entry.
         endDate2 = (null != last2) ? last2 : cal.getTime();
         DateFactory.releaseCalendar(cal);
         return last;
      } catch (CalendarFault e) {
         return null;
      }
   }
}
