/*
 * Wraps java.util.Date with day-level stepping and comparisons built on its deprecated year, month
 * and day-of-month accessors. Comparisons read only those three fields and ignore time of day.
 * Stepping relies on Date's lenient rollover, so day 0 or a day past the end of the month moves
 * into the neighbouring month. nextDay and previousDay step a copy, and isDayBefore and isDayAfter
 * test adjacency through nextDay.
 */
package unnamed;

import java.util.Date;

public class CalendarDate extends Date
{
  public CalendarDate()
  {
    super();
  }
  
  
  
  public CalendarDate(Date initDate)
  {
    // Uses Date's year/month/day constructor, so the copy keeps the calendar day but its time
    // becomes midnight.
    super(initDate.getYear(), initDate.getMonth(), initDate.getDate());
  }
  
  
  
  public CalendarDate(int initYear, int initMonth, int initDate)
  {
    super();
    // Day is forced to 1 before the year and month change so that an out-of-range current day
    // cannot roll over. For example, a current day of 31 followed by setMonth to a 30-day month
    // would land in the following month. The time of day stays at the moment of construction.
    super.setDate(1);
    super.setYear(initYear);
    super.setMonth(initMonth);
    super.setDate(initDate);
  }
  
  
  
  public void setYearMonthDay(int theYear, int theMonth, int theDay)
  {
    
      try
    
        {
    
          setDate(1);
          setYear(theYear);
      setMonth(theMonth);
      setDate(theDay);
    
        }
    
      catch (CalendarDateException e)
    
        {
    
        }
    
    }
  
  
  
  public boolean isBefore(CalendarDate test)
  {
    
      try
    
        {
    
          if (getYear() < test.getYear())
        return true;
    // Ordering is by year, then month, then day: a later year fails the first test and every <=
    // guard, so the result is false.
    if (getYear() <= test.getYear() && getMonth() < test.getMonth())
        return true;
    if (getYear() <= test.getYear() && getMonth() <= test.getMonth() && getDate() < test.getDate())
        return true;
    return false;
    
        }
    
      catch (CalendarDateException e)
    
        {
    
          return false;
    
        }
    
    }
  
  
  
  public boolean isAfter(CalendarDate test)
  {
    if (getYear() > test.getYear())
      return true;
    if (getYear() >= test.getYear() && getMonth() > test.getMonth())
      return true;
    if (getYear() >= test.getYear() && getMonth() >= test.getMonth() && getDate() > test.getDate())
      return true;
    return false;
  }
  
  
  
  public boolean isSameDay(CalendarDate test)
  {
    if (getYear() == test.getYear() &&
        getMonth() == test.getMonth() && getDate() == test.getDate())
          return true;
    return false;
  }
  
  
  
  public boolean isDayBefore(CalendarDate test)
  {
    
      try
    
        {
    
          return test.isSameDay(this.nextDay());
    
        }
    
      catch (CalendarDateException e)
    
        {
    
          return false;
    
        }
    
    }
  
  
  
  public boolean isDayAfter(CalendarDate test)
  {
    
      try
    
        {
    
          return this.isSameDay(test.nextDay());
    
        }
    
      catch (CalendarDateException e)
    
        {
    
          return false;
    
        }
    
    }
  
  
  
  public void advanceDay()
  {
    
      try
    
        {
    
          int theDay = this.getDate();
      // Relies on Date's lenient setDate: day 31 plus 1 in a 31-day month becomes day 1 of the
      // next month, and the year rolls over the same way.
      theDay += 1;
      this.setDate(theDay);
    
        }
    
      catch (CalendarDateException e)
    
        {
    
        }
    
    }
  
  
  
  public void retreatDay()
  {
    
      try
    
        {
    
          int theDay = this.getDate();
      // From day 1 this calls setDate(0), which lands on the last day of the previous month.
      theDay -= 1;
      this.setDate(theDay);
    
        }
    
      catch (CalendarDateException e)
    
        {
    
        }
    
    }
  
  
  
  public CalendarDate nextDay()
  {
    
      try
    
        {
    
      // The copy is built from year, month and day only, so its time of day is the moment of
      // construction, not this object's.
      CalendarDate nextDay = new CalendarDate(getYear(), getMonth(), getDate());
      nextDay.advanceDay();
      return nextDay;
    
        }
    
      catch (CalendarDateException e)
    
        {
    
          return null;
    
        }
    
    }
  
  
  
  public CalendarDate previousDay()
  {
    
      try
    
        {
    
      CalendarDate previousDay = new CalendarDate(getYear(), getMonth(), getDate());
      previousDay.retreatDay();
      return previousDay;
    
        }
    
      catch (CalendarDateException e)
    
        {
    
          return null;
    
        }
    
    }

}
