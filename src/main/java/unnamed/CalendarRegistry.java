/*
 * Keeps calendars in a HashMap keyed by unique ID, tracks which one carries the default flag, and
 * announces changes through the application's component helper. addCalendar, removeCalendar and
 * setDefaultCalendar change the map or the flags and then call notifyListeners with numeric event
 * ids. Lookups by ID are direct. Name lookups and the default search walk the map in HashMap
 * order, which is unspecified, so "first" below means first in that order. getCalendarIds returns
 * null instead of an empty list when nothing is registered, and the callers here check for that.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Calendars are generally accessed by their unique ID for direct lookup.
 */
public class CalendarRegistry
{
  
  private static LogService.Log LOG;
  static {
    try {
      LOG = LogService.getInstance().getLogger(CalendarRegistry.class);
    } catch (CalendarManagerException e) {
    }
  }
  
  // key = id, value = calendar
  // This structure does one thing primarily - it groups Calendars by their unique IDs.
  private HashMap<String, CalendarModel> calendars = null;
  /**
   * Only stored and returned here; getCalendarsSorted reads neither the sort column nor the
   * direction.
   */
  private int sortColumn = -1;
  private int sortDirection = 1;
  
  public CalendarRegistry()
  {
    super();
    calendars = new HashMap<String, CalendarModel>();
  }
  
  public void addCalendar(CalendarModel cal)
  {
    
    // Register it
    CalendarModel old = calendars.put(cal.getUniqueId(), cal);
    
    // A sole calendar becomes default, and a new ID starts as non-default. A different object
    // under an existing ID inherits the old object's flag, and re-adding the same object keeps its
    // flag. Example: adding A to an empty registry makes the size 1, so A becomes default and
    // event 2 then DEFAULT_CHANGED fire.
    if (calendars.size() == 1)
      cal.setDefaultCalendar(true);
    else
      if (old == null)
        cal.setDefaultCalendar(false);
      else
        if (old != cal)
        {
          cal.setDefaultCalendar(old.isDefaultCalendar());
        }
    
    // Notify: 7 = replaced, 2 = added
    if (old != cal)
    {
      // Re-adding the same object skips both events, yet the default-changed event below still
      // fires if that object is the default.
      if (old != null)
        notifyListeners(7, old);
      notifyListeners(2, cal);
    }
    if (cal.isDefaultCalendar())
      notifyListeners(CalendarModel.DEFAULT_CHANGED_EVENT, cal);
  }
  
  
  public void removeCalendar(CalendarModel cal)
  {
    // Event 3 fires only when something was stored under that ID, even if it was a different
    // object. No other calendar is made default here.
    if (calendars.remove(cal.getUniqueId()) != null)
      notifyListeners(3, cal); // removed
  }
  
  
  /**
   * Calendars are retrieved directly by their unique ID. However, when displayed in the UI, the names will be used and sorted accordingly.
   */
  public CalendarModel getCalendar(String uniqueId)
  {
    try
      
      {
        
        // Gives null for an unknown ID.
        return calendars.get(uniqueId);
        
      }
    
    catch (CalendarManagerException e)
      
      {
        
        return null;
        
      }
    
  }
  
  
  
    public ArrayList getCalendarIds()
    {
    
        try
    
          {
    
      // An empty map yields null, not an empty list. Otherwise the keys are copied into a new
      // list, so callers can change it without touching the map.
      if (!calendars.isEmpty())
        return new ArrayList(calendars.keySet());
      return null;
    
          }
    
        catch (CalendarManagerException e)
    
          {
    
            return null;
    
          }
    
      }
    
    
    
    public CalendarModel findCalendarByName(String name)
    {
    
        try
    
          {
    
            Iterator mainIter = calendars.entrySet().iterator();
        while (mainIter.hasNext())
        {
          Map.Entry mapItem = (Map.Entry)mainIter.next();
          CalendarModel calendar = (CalendarModel)mapItem.getValue();
          // The match ignores case and reads the name field directly. If two names differ only in
          // case, HashMap order decides which one is returned.
          if (calendar.name.equalsIgnoreCase(name))
            return calendar;
        }
        return null;
    
          }
    
        catch (CalendarManagerException e)
    
          {
    
            return null;
    
          }
    
      }
    
    
    
 
    /**
     * Calendars are sorted alphabetically by name for display purposes.
     */
    public List<CalendarModel> getCalendarsSorted()
    {
    
        try
    
          {
    
            // Retrieve an array of the calendars
        CalendarModel[] calendarItems = calendars.values().toArray(new CalendarModel[calendars.size()]);
    
        // Sort them according to name
        Arrays.sort(calendarItems, new Comparator()
        {
          public int compareByName(CalendarModel c1, CalendarModel c2)
          {
            try
              
              {
                
                // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because
                // uppercase letters have lower code points.
                return c1.getName().compareTo(c2.getName());
                
              }
            
            catch (CalendarManagerException e)
              
              {
                
                return 0;
                
              }
            
          }
          
          public int compare(Object c1, Object c2)
          {
            try
              
              {
                
                return compareByName((CalendarModel)c1, (CalendarModel)c2);
                
              }
            
            catch (CalendarManagerException e)
              
              {
                
                return 0;
                
              }
            
          }
        });
    
        // Arrays.asList returns a fixed-size list backed by the sorted array, so add or remove on
        // it throws.
        return Arrays.asList(calendarItems);
    
          }
    
        catch (CalendarManagerException e)
    
          {
    
            return null;
    
          }
    
      }
    
 
  public String getDefaultCalendarName()
  {
    String name = "";
    try {
    
      CalendarModel defaultCalendar = getDefaultCalendar();
      if (defaultCalendar != null)
        return defaultCalendar.getName();
      // With no flagged calendar, the loop returns the first ID's name on its first pass. With
      // none registered, the empty name is returned.
      ArrayList calendarIds = getCalendarIds();
      if (calendarIds != null) {
        for (int i = 0; i < calendarIds.size(); i++) {
          CalendarModel calendarModel = getCalendar((String) calendarIds.get(i));
          return calendarModel.getName();
        }
      }
    } catch (Exception e) {
      Tracer.traceLabeled("Calendars", "Error in getting default Calendar Name !");
      LOG.error("Error in getting default Calendar Name !");
    } 
    return name;
  }

  
  
  public ArrayList getCalendarNames()
  {
    ArrayList calNames = new ArrayList();
    try {
    
      ArrayList al = getCalendarIds();
      if (al != null) {
        for (int i = 0; i < al.size(); i++) {
          CalendarModel calendarModel = getCalendar((String) al.get(i));
          // Names come out in HashMap order, not sorted; an empty registry gives an empty list,
          // never null.
          calNames.add(calendarModel.getName());
        } 
      }
    } catch (Exception e) {
      Tracer.traceLabeled("Calendars", "Error in getting Calendar Names !");
    } 
    return calNames;
  }
    public CalendarModel getDefaultCalendar()
  {
  
      try
  
        {
  
          ArrayList al = getCalendarIds();
      if (al == null) return null;
    
        for (int i = 0; i < al.size(); i++)
        {
          CalendarModel calendarModel = getCalendar((String)al.get(i));
          // If several calendars are flagged, the first one in HashMap order wins.
          if (calendarModel.isDefaultCalendar())
            return calendarModel;
        }
      }
    
        catch(Exception e)
  
        {
  
        }
  
        return null;
  
  }
  
  
  public void ensureDefault(CalendarModel calendar)
  {
    CalendarModel myself = calendars.get(calendar.getUniqueId());
    // Acts only when the registered object is this exact instance. It goes through
    // setDefaultCalendar by name, so another calendar with the same name may take the flag
    // instead.
    if ((myself == calendar) && !myself.isDefaultCalendar())
      setDefaultCalendar(calendar.getName());
  }
  
  public void setDefaultCalendar(String defaultCalendarName)
  {
    try
    {
      ArrayList al = getCalendarIds();
      if (al == null) return;
      if (al.size() <= 0) return;
      
      CalendarModel firstCal = null;
      CalendarModel defaultCal = null;
      for (int i = 0; i < al.size(); i++)
      {
        CalendarModel calendarModel = getCalendar((String) al.get(i));
        // Switch off all of them to reduce the complexity required
        calendarModel.setDefaultCalendar(false);
        // Locate the true default:
        if (calendarModel.getName().equals(defaultCalendarName)) defaultCal = calendarModel;
        // Save the first one in the process too, in case there is no real default
        if (i == 0) firstCal = calendarModel;
      }
      
      // If there is no real default, take the first one
      if (defaultCal == null) defaultCal = firstCal;
      
      if (defaultCal != null)
      {
        defaultCal.setDefaultCalendar(true);
        // The event fires even when the default did not change.
        notifyListeners(CalendarModel.DEFAULT_CHANGED_EVENT, defaultCal);
      } else
      {
        Tracer.traceLabeled("Calendars", "Error in setting default Calendar!");
        notifyListeners(CalendarModel.DEFAULT_CHANGED_EVENT, null);
      }
    } catch (Exception e)
    {
      Tracer.traceLabeled("Calendars", "Error in setting Calendar default name!");
      LOG.error("Error in getting default Calendar Name !");
    }
  
  }
  
    public String toString()
  {
    try
    
      {
        
        return calendars.toString();
        
      }
    
    catch (CalendarManagerException e)
      
      {
        
        return null;
        
      }
    
  }
  
  
  
    public int getSortColumn()
    {
    
        try
    
          {
    
            return sortColumn;
    
          }
    
        finally
    
          {
    
          }
    
      }
    
    
    
    public void setSortColumn(int sortColumn)
    {
    
        try
    
          {
    
            this.sortColumn = sortColumn;
    
          }
    
        catch (CalendarManagerException e)
    
          {
    
          }
    
      }
    
    
    
    public int getSortDirection()
    {
    
        try
    
          {
    
            return sortDirection;
    
          }
    
        finally
    
          {
    
          }
    
      }
    
    
    
    public void setSortDirection(int sortDirection)
    {
    
        try
    
          {
    
            this.sortDirection = sortDirection;
    
          }
    
        catch (CalendarManagerException e)
    
          {
    
          }
    
  }
  
  
  private final void notifyListeners(int id, CalendarModel item)
  {
    try

    {
      // Every event carries this registry as its source, plus the calendar, which is null in the
      // no-default branch above.
      SchedulerApp.getComponentHelper().fireChange(ElementListener.class, id, new CalendarEvent(this, item));

    }

    catch (CalendarManagerException e)

    {

    }

  }
  
  
}
