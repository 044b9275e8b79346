package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Calendar rows for one board of a schedule. Each entry stands for one day, counted onward from
 * the calendar's production start date.
 * A named calendar: a weekly pattern of weekdays off plus per-date special day entries.
 * Equality uses only the unique ID, while ordering uses the name.
 */
public class CalendarModel extends StripboardTableModel<CalendarEntry>
implements Cloneable, Comparable {
   private Stripboard schedule;

   private BoardType type;

   private TaskItem currentRun;

   private CalendarModel rules;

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

   public CalendarModel getRules() {
      return rules;
   }

   /**
    * Returns whether the rules mark the day off. Returns false when there are no rules or
    * the lookup throws.
    */
   public boolean isExcluded(Calendar when) {
      try {
         return rules != null ? rules.isDayOff(when) : false;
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

            Date productionStart = rules.getProductionStartDate();
            Date calendarEnd = applyEntries(productionStart, buildEntries(productionStart));
            // applyEntries yields null for an empty entry list or on a fault, so the schedule end
            // date stands in.
            if (null == calendarEnd) {
               calendarEnd = schedule.getEndDate();
            }

            // The range ends at the latest of the last entry day, the schedule end and the wrap
            // date.
            Date pending = ScheduleTaskUtils.laterDate(calendarEnd, schedule.getEndDate());
            Date openEnd = ScheduleTaskUtils.laterDate(pending, rules.getWrapDate());
            setRange(rules.getProductionStartDate(), openEnd);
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
         applyEntries(getFirstDate(), updates);
      } catch (CalendarFault e) {
      }
   }

   public Date getEndDate2() {
      return endDate2;
   }

   /**
    * The day after the last placed task's strip. Falls back to the rules' production start date
    * when no entry carries a task.
    */
   public Date getStartDate2() {
      try {
         if (null == lastTask) {
            return rules.getProductionStartDate();
         }
         return DateFactory.nextDay(lastTask.getStrip().getDate());
      } catch (CalendarFault e) {
         return null;
      }
   }

   public CalendarEntry getEntryOn(Date date) {
      try {
         return getItem(date);
      } catch (CalendarFault e) {
         return null;
      }
   }

   /**
    * Adds one filler task per day from the start date through until, inclusive, skipping days
    * isExcluded accepts. The fillers go after the last task.
    */
   public void fillUntil(Date until) {
      Date date = getStartDate2();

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

   private final List<CalendarEntry> buildEntries(Date productionStart) {
      // Walks the stripboard. Sheet types 0 and 3 are skipped. Other types gather into the current
      // run until a type 1 node dates and closes it.
      ArrayList<CalendarEntry> runs = new ArrayList<CalendarEntry>();
      Calendar entryCal = DateFactory.acquireCalendar(rules.getProductionStartDate());

      currentRun = new TaskItem();
      for (StripView3 node : getStripboard()) {
         switch (node.getSheetType()) {
            case 0:
            case 3:
               break;
            case 1:
               currentRun.setTask(node);
               // Each day break takes the next day that is not a day off, as the printed
               // schedule dates it, so a day inserted before it pushes it on.
               Calendar next = (Calendar) entryCal.clone();
               while (rules.isDayOff(next)) {
                  next.add(Calendar.DATE, 1);
               }
               Date pivot = next.getTime();
               node.setEndDate(pivot);
               node.setDate(pivot);

               // The days off before it get their own entries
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
               currentRun.addStrip(node);
         }
      }

      // Add remaining days to calendar
      Date limit = ScheduleTaskUtils.laterDate(schedule.getEndDate(), rules.getWrapDate());
      Date date = null;
      // Inclusive of limit. Each day left gets a working or non-working entry from the rules.
      while (!((date = entryCal.getTime()).after(limit))) {
         DatedItem item = null;
         if (rules.isDayOff(entryCal)) {
            item = new NonWorkingDatedItem(date);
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
         clearItems();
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
            putItem(last, entry);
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

  // Some key special day constants
  public static final byte CLEAR = -1;
  public static final byte NORMAL = 0;
  /**
   * TRAVEL, HOLIDAY and DAY_OFF are distinct powers of two, so DayCell tests each as a separate
   * flag of one day type.
   */
  public static final byte TRAVEL = 1;
  public static final byte HOLIDAY = 4;
  public static final byte DAY_OFF = 8;
  
  public static final String DEFAULT_NAME = "New Calendar";
  public String name = DEFAULT_NAME;
  private String uniqueId;
  /**
   * Valid indices are 0 to 6. Any other index throws ArrayIndexOutOfBoundsException, which
   * setWeekdayOff and isWeekdayOff do not catch.
   */
  private boolean[] weekdaysOff = new boolean[7]; // indexed by day of week, Sunday = 0
  /**
   * Month keys come from monthKey: the 0-based Calendar.MONTH first, then the year, with no
   * separator. For example, June 2024 is "52024" and November 2024 is "102024".
   */
  private HashMap specialDays = new HashMap(); // key = month + year, value = HashMap(key = day, value = Byte day type)
  public Date startDate = new Date();
  public Date productionStartDate = new Date();
  public Date wrapDate = new Date(); // production wrap date
  
  /**
   * CalendarRegistry keeps this consistent by clearing the flag on every registered calendar
   * before setting it on one.
   */
  private boolean defaultCalendar = false;

  private static LogService.Log LOG;
  static {
    try {
      LOG = LogService.getInstance().getLogger(CalendarModel.class);
    } catch (CalendarModelException e) {
    }
  }

  
  /**
   * CalendarRegistry posts this event id whenever a calendar becomes the default. Its other ids
   * are 2 for added, 3 for removed and 7 for replaced.
   */
  public static final int DEFAULT_CHANGED_EVENT = 6;
  
  public CalendarModel()
  {
      this(DEFAULT_NAME);
  }
  
  
  
  /**
   * Each instance gets a fresh time-stamp ID here, so two calendars built with the same name are
   * still unequal.
   */
  public CalendarModel(String name)
  {
    super();
    uniqueId = IdGenerator.createTimeStamp();
    setName(name);
    LOG.info("Calender model for "+name+" has been created.");
  }
  
  
  
    public String getUniqueId()
    {
    try

    {
      return uniqueId;

    }

    finally

    {

    }

  }



  public void setUniqueId(String uniqueId)
  {

    try

    {
      this.uniqueId = uniqueId;

    }

    catch (CalendarModelException e)

    {

    }

  }
  
  public String getName()
  {
  
      try
  
        {
  
          return name;
  
        }
  
      finally
  
        {
  
        }

  }
  
  public void setName(String name)
  {
  
      try

        {

          this.name = name;

        }

      catch (CalendarModelException e)

        {

        }

  }

  
  
  /**
   * Marks a calendar as the system default
   */
  public void setDefaultCalendar(boolean defaultCalendar)
  {

    try

    {
      this.defaultCalendar = defaultCalendar;

    }

    catch (CalendarModelException e)

    {

    }

  }
  
  
  
  public boolean isDefaultCalendar()
  {
  
      try
  
        {
  
          return defaultCalendar;
  
        }
  
      finally
  
        {
  
        }
  
    }
  
  
  
    public Date getStartDate()
    {
    
        try
    
          {
    
            return startDate;
    
          }
    
        finally
    
          {
    
          }
    
    }
    
    

    public void setStartDate(Date startDate)
    {
    
        try
    
          {
    
            this.startDate = startDate;
    
          }
    
        catch (CalendarModelException e)
    
          {
    
          }
    
      }
    
    
    
    public Date getProductionStartDate()
    {
    
        try
    
          {
    
            return productionStartDate;
    
          }
    
        finally
    
          {
    
          }
    
      }
    
    
    
    public void setProductionStartDate(Date productionStartDate)
    {
    
        try
    
          {
    
            this.productionStartDate = productionStartDate;
    
          }
    
        catch (CalendarModelException e)
    
          {
    
          }
    
      }
    
    
    
    public Date getWrapDate()
    {
    
        try
    
          {
    
            return wrapDate;
    
          }
    
        finally
    
          {
    
          }
    
      }
    
    
    
    public void setWrapDate(Date wrapDate)
    {
    
        try
    
          {
    
            this.wrapDate = wrapDate;
    
          }
    
        catch (CalendarModelException e)
    
          {
    
          }
    
      }
    
    
    
    /**
     * Month and year are joined with no separator, and the month is 0-based. Year 2024 with month
     * 0 gives "02024"; month 11 gives "112024". getSpecialDayDates parses these strings back.
     */
    private final String monthKey(int year, int month)
    {
    
        try
    
          {
    
            return String.valueOf(month) + String.valueOf(year);
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return null;
    
          }
    
      }
    
    
    
    // Marks that day of the week as a day off, or not, for each week.
    public void setWeekdayOff(int day, boolean off)
    {
    
        try
    
          {
    
            weekdaysOff[day] = off;
    
          }
    
        catch (CalendarModelException e)
    
          {
    
          }
    
      }
    
    
    
    // Counts the number of days off in a week - does NOT take into account special days that might fall on a working day.
    public int countWeekdaysOff()
    {
    
        try
    
          {
    
            int count = 0;
        
        for (int day = 0; day < 7; day++)
          if (isWeekdayOff(day))
            count++;
        
        return count;
    
          }
    
        finally
    
          {
    
          }
    
      }
    
    
    
    // Returns a boolean[] of the raw data of the weekdays off.
    public boolean[] getWeekdaysOff()
    {
    
        try
    
          {
    
            // Returns the live array, not a copy, so writes through it change this calendar's
            // weekdays off.
            return weekdaysOff;
    
          }
    
        finally
    
          {
    
          }
    
      }
    
    
    
    // Returns a boolean as to whether that day of the week is a day off or not.
    public boolean isWeekdayOff(int day)
    {
    
        try
    
          {
    
            return weekdaysOff[day];
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return false;
    
          }
    
      }
    
    
    
    // Checks with convenience - the date's explicitly marked day-of-the-week and consults special day exceptions.
    public boolean isDayOff(Date date)
    {
    
        // The Calendar from acquireCalendar is handed back in finally, even when the check throws.
        // The other Date overloads pair acquire and release the same way.
        Calendar cal = DateFactory.acquireCalendar(date);
        try
        {
          return isDayOff(cal);
        }
        finally
        {
          DateFactory.releaseCalendar(cal);
        }
    
    }
    
    
    
    // Checks with convenience - the date's explicitly marked day-of-the-week and consults special day exceptions.
    public boolean isDayOff(Calendar cal)
    {
    
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 below
        // matches the weekdaysOff indexing, so Wednesday (4) becomes 3.
        int day = cal.get(Calendar.DATE);
    int month = cal.get(Calendar.MONTH);
    int year = cal.get(Calendar.YEAR);
    
    // Check the special days HashMap
    int dow = cal.get(Calendar.DAY_OF_WEEK) - 1;
    String key = monthKey(year, month);
    // An entry recorded for the date overrides the weekly pattern. The weekday decides only when
    // no entry exists.
    if (specialDays.containsKey(key))
    {
      HashMap sdhm = (HashMap)specialDays.get(key);
      // Day keys are stored as Integer, so the int is boxed to match them.
      Integer day2 = new Integer(day);
      if (sdhm.containsKey(day2))
      {
        Object value = sdhm.get(day2);
        // A stored value that is not a Byte is ignored, and the weekly pattern decides.
        if (value instanceof Byte)
          return ((NORMAL == ((Byte)value).byteValue()) ? false : true);
      }
    }
    
    // No special day recorded that day, so check the weekly days off
    return isWeekdayOff(dow);
    
    }
    
    
    
    public boolean isWeekdayOff(Date date)
    {
    
        Calendar cal = DateFactory.acquireCalendar(date);
        try
        {
          return isWeekdayOff(cal);
        } finally
        {
          DateFactory.releaseCalendar(cal);
        }
    
    }
    
    
    
    // Checks only based on the explicitly marked day-of-the-week and the weekdays off, not taking special days into account.
    public boolean isWeekdayOff(Calendar cal)
    {
    
        try
    
          {
    
            int dow = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return isWeekdayOff(dow);
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return false;
    
          }
    
      }
    
    
    
    /**
     * Removing a day with no entry does nothing. The month map stays in specialDays even when it
     * becomes empty.
     */
    public void removeSpecialDay(int year, int month, int day)
    {
    
// key = month + year, value = HashMap(key = day, value = day type)
    String key = monthKey(year, month);
    if (specialDays.containsKey(key))
    {
      HashMap sdhm = ((HashMap)specialDays.get(key));
      sdhm.remove(new Integer(day));
    }
    
    }
    
    
    
    /**
     * Creates the month map on first use and overwrites any type already stored for that day.
     */
    public void putSpecialDay(int year, int month, int day, Byte specialday)
    {
    
        String key = monthKey(year, month);
    HashMap sdhm;
        if (specialDays.containsKey(key))
          sdhm = (HashMap)specialDays.get(key);
    else
    {
      sdhm = new HashMap();
      specialDays.put(key, sdhm);
    }
          sdhm.put(new Integer(day), specialday);
    
      }
    
    
    
    /**
     * Unlike applySpecialDay, this posts no change event and does not enable the document. It also
     * stores CLEAR as a value instead of removing the entry.
     */
    public void setSpecialDay(Date date, byte specialday)
    {
      
        try
      
          {
          
            Calendar cal = DateFactory.localCalendar(date);
      putSpecialDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
        cal.get(Calendar.DATE), new Byte(specialday));
      
          }
      
        catch (CalendarModelException e)
      
          {
      
          }
      
      }
      
      
      
      public int getSpecialDayType(Date date)
    {
    
        Calendar cal = DateFactory.acquireCalendar(date);
        try
        {
          return getSpecialDayType(cal);
        }
        finally
        {
          DateFactory.releaseCalendar(cal);
        }
    
    }
    
    
    
    /**
     * Whether the date falls within the calendar, from its start date through its wrap date.
     */
    public boolean containsDate(Date date)
    {
        return !date.before(startDate) && !date.after(wrapDate);
    }



    public int getSpecialDayType(Calendar cal)
    {
    
        try
    
          {
    
            return getSpecialDayType(
        cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return 0;
    
          }
    
      }
    
    
    
    /**
     * Returns CLEAR when nothing is recorded, so a stored NORMAL (0) can be told apart from no
     * entry. getExplicitDayType returns 0 for both.
     */
    public int getSpecialDayType(int year, int month, int day)
    {
    
        try
    
          {
    
      String key = monthKey(year, month);
      // key = month + year, value = HashMap(key = day, value = day type)
      HashMap sdhm = (HashMap)specialDays.get(key);
      if (null != sdhm)
      {
        Byte dc = (Byte)(sdhm.get(day));
        if (null != dc)
          return dc.byteValue();
      }
      return CLEAR; // no special day recorded
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return 0;
    
          }
    
      }
    
    
    
    public void applySpecialDay(Date date, int type)
    {
    
        Calendar cal = DateFactory.acquireCalendar(date);
        try
        {
          applySpecialDay(cal, type);
        } finally
        {
          DateFactory.releaseCalendar(cal);
        }
    
    }
    
    
    
    /**
     * The map is updated before the event is posted, so listeners already see the new type. The
     * event and the document flag are sent on every call, even when nothing changed.
     */
    public void applySpecialDay(Calendar cal, int type)
    {
    
    int day = cal.get(Calendar.DATE);
    int month = cal.get(Calendar.MONTH);
    int year = cal.get(Calendar.YEAR);
    if (type == CLEAR)
      removeSpecialDay(year, month, day);
    else
    {
      // Narrowing keeps only the low 8 bits, so a type of 260 would be stored as 4.
      Byte actualType = Byte.valueOf((byte)type);
      putSpecialDay(year, month, day, actualType);
    }
    SchedulerApp.getComponentHelper().fireChange(ItemChangeListener.class, 4,
      new CalendarEvent(this, this));
    SchedulerApp.setDocumentModified(true);
    
    }
    
    
    
    public HashMap getSpecialDays()
    {
    
        try
    
          {
    
            // Returns the live map, not a copy. Callers that modify it change this calendar
            // directly.
            return specialDays;
    
          }
    
        finally
    
          {
    
          }
    
      }
    
    
    
    /**
     * Rebuilds dates from the month keys. If parsing or lookup fails for a key, the failure is
     * traced, that key is skipped, and the remaining months are still processed.
     */
    public ArrayList getSpecialDayDates()
    {
    
        ArrayList specialDayDates = new ArrayList();
    
        Set monthStrings = getSpecialDays().keySet();
        if (monthStrings == null) return specialDayDates;
    
        Iterator monthsIterator = monthStrings.iterator();
        while(monthsIterator.hasNext())
        {
          String month = (String)monthsIterator.next();
          if (Utility.isEmpty(month)) continue;
      int mint = 0;
      int yearint=0;
      try
      {
        // Months 0 to 9 give 5-character keys, and padding makes them 6. For example, "52024"
        // becomes "052024", read as month 5, year 2024. Keys that are still not 6 characters are
        // skipped.
        if (month.length() < 6) month = "0" + month;
        if (month.length() != 6) continue;
        mint = Integer.parseInt(month.substring(0, 2));
        yearint = Integer.parseInt(month.substring(2, 6));
          
        // monthKey turns "05" back into "5" here, so the lookup finds the original key.
        Set days = getSpecialDaysForMonth(yearint,mint).keySet();
        if (days == null) continue;
    
        Iterator daysIterator = days.iterator();
        while (daysIterator.hasNext())
        {
          Integer intDay = (Integer)daysIterator.next();
          int itemDay = intDay.intValue();
            Date date = DateFactory.createDate(yearint,mint,itemDay);
          specialDayDates.add(date);
        }
      }
      catch (Exception e)
      {
        Tracer.trace("Error in getting special day Dates!");
      }
        }//month
    
    return specialDayDates;
    }
    
    
    
    /**
     * Returns the stored month map itself, or null when that month has never had an entry.
     */
    public HashMap getSpecialDaysForMonth(int year,int month)
    {
    
        try
    
          {
    
            String mystr = monthKey(year,month);
        if (specialDays.containsKey(mystr))
          return (HashMap)(specialDays.get(mystr));
        else
          return null;
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return null;
    
          }
    
      }
    
    
    
    // Returns the actual day type, reverting to a working day if not marked with a special day.
    public byte getDayType(Date date)
    {
    
        // An explicit 0 covers both no entry and a stored NORMAL, so both fall back to
        // isDayOff.
        byte dt = getExplicitDayType(date);
    return ((((byte)0) == dt) ?
        (isDayOff(date) ? DAY_OFF : NORMAL) : dt);
    
    }
    
    
    
    // Returns the explicity marked day type (if any).
    public byte getExplicitDayType(Date date)
    {
    
        try
    
          {
    
            Calendar cal = DateFactory.localCalendar(date);
        return getExplicitDayType(cal.get(Calendar.YEAR),
          cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return 0;
    
          }
    
      }
    
    
    
    // Returns the actual day type, reverting to a working day if not marked with a special day.
    public byte getDayType(Calendar cal)
    {
    
        try
    
          {
    
            byte dt = getExplicitDayType(cal);
        return ((((byte)0) == dt) ?
          (isDayOff(cal) ? DAY_OFF : NORMAL) : dt);
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return 0;
    
          }
    
      }
    
    
    
    // Returns the explicity marked day type (if any).
    public byte getExplicitDayType(Calendar cal)
    {
    
        try
    
          {
    
            int day = cal.get(Calendar.DATE);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        return getExplicitDayType(year, month, day);
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return 0;
    
          }
    
      }
    
    
    
    // Returns the actual day type, reverting to a working day if not marked with a special day.
    public byte getDayType(int year, int month, int day)
    {
    
        // GregorianCalendar uses the default time zone and a 0-based month, matching the keys
        // built from Calendar.MONTH.
        byte dt = getExplicitDayType(year, month, day);
    return ((((byte)0) == dt) ?
        (isDayOff(new GregorianCalendar(year, month, day)) ?
          DAY_OFF : NORMAL) : dt);
    
    }
    
    
    
    // Returns the explicity marked day type (if any).
    public byte getExplicitDayType(int year, int month, int day)
    {
    
        try
    
          {
    
            String key = monthKey(year, month);
        if (specialDays.containsKey(key))
        {
          // key = month + year, value = HashMap(key = day, value = day type)
          HashMap sdhm = (HashMap)specialDays.get(key);
          if (sdhm.containsKey(new Integer(day)))
          {
              return ((Byte)(sdhm.get(new Integer(day)))).byteValue();
          }
        }
        // No entry yields 0, the same value as a stored NORMAL.
        return 0; // no special day recorded for that day
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return 0;
    
          }
    
      }
    
    
    
    // This is a dumb clone that retains all the exception data regardless of whether that day now falls on a working day or not
    public Object clone()
    {
      CalendarModel clone = null;
      try
      {
      
        // super.clone copies fields shallowly, so name and the three schedule Date objects
        // are shared with the source. CalendarModel implements Cloneable, so the catch below is
        // not reached in practice. The clone then gets a new ID and is never equal to its source.
        clone = (CalendarModel)super.clone();
        
        // New unique ID
        clone.uniqueId = IdGenerator.createTimeStamp();
        
        // Deep clone the special days
        clone.specialDays = new HashMap();
        // Every value from putAll is then replaced with a fresh inner map, so the two calendars
        // never share month maps. The Byte values themselves are immutable.
        clone.specialDays.putAll(specialDays);
        for (Iterator i = specialDays.keySet().iterator(); i.hasNext(); )
        {
          String key = (String)i.next();
          HashMap value = new HashMap();
          value.putAll((Map)specialDays.get(key));
          clone.specialDays.put(key, value);
        }
        
        // Copy the weekdays off
        clone.weekdaysOff = weekdaysOff.clone();
        
      } catch (CloneNotSupportedException e)
      {
          Tracer.trace("Error in cloning Calendar!");
          AppLogger2.logError("CalendarModel.clone " + e.getMessage(), "APP_NAME");
      }
      
      return clone;
    }
    
    
    
    /**
     * Equality depends only on the unique ID. Name, weekdays off and special days are ignored.
     */
    public boolean equals(Object other)
    {
    
        try
    
          {
    
            if (other instanceof CalendarModel)
          {
            CalendarModel compare = (CalendarModel)other;
        return this.uniqueId.equals(compare.getUniqueId());
          }
          return false;
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return false;
    
          }
    
      }
    
    
    
    public String toString()
    {
    
        return name;
    
        }
    
    
    
      /**
       * Orders by name, case-sensitively. Two calendars with the same name therefore compare as 0
       * even though equals is false. An argument that is not a CalendarModel throws
       * ClassCastException.
       */
      public int compareTo(Object other)
    {
    
        try
    
          {
    
            CalendarModel c = (CalendarModel)other;
        return this.name.compareTo(c.name);
    
          }
    
        catch (CalendarModelException e)
    
          {
    
            return 0;
    
          }
    
      }
}
