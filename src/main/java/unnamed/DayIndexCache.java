/*
 * Builds two lookup tables from the document's color settings and serves them through a shared
 * instance that is created on first use. One table maps each of the 12 getIeElement strings to a
 * code, and the other maps each of the 12 getDnElement strings the same way. reset drops the
 * instance, so the next getInstance call reloads from the current document. Lookups parse the
 * stored string back to an int.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.HashMap;

public class DayIndexCache
{
  private static DayIndexCache cache = null;

  private HashMap indexByName = null;
  private HashMap indexByCode = null;

  public static DayIndexCache getInstance()
  {
    if( cache == null)
      cache = new DayIndexCache();
    return cache;
  }

  public static void reset()
  {
    cache = null;
  }

  public DayIndexCache()
  {
    load();
  }

  private final void load()
  {
    try
    {
      indexByName = new HashMap();
      indexByCode = new HashMap();
      ColorSettings days = SchedulerApp.getDocument().getColorSettings();
      int index, code;
      for( index = 0; index < 12; index++)
      {
        // Indices 0 to 5 give codes 1 to 6, and indices 6 to 11 give 0; for example, index 8 gives
        // 9, which becomes 0. When two indices return the same string, the later put wins.
        code = index + 1;
        if( code > 6) code = 0;
        String edge = days.getIeElement( index);
        indexByCode.put( edge, Integer.toString( code));
      }
      for( index = 0; index < 12; index++)
      {
        code = index + 1;
        if( code > 6) code = 0;
        String label = days.getDnElement( index);
        indexByName.put( label, Integer.toString( code));
      }
    }
    catch( CacheLoadException e)
    { }
  }

  public int getIndexByName( String name)
  {
    // A missing name also yields 0, the same as the code stored for indices 6 to 11.
    int code = 0;
    String number = (String) indexByName.get( name);
    if( number != null)
    {
      try
      {
        code = Integer.parseInt( number);
      }
      catch( Exception x)
      {
        code = 0;
      }
    }
    return code;
  }

  public int getIndexByCode( String edge)
  {
    int code = 0;
    String index = (String) indexByCode.get( edge);
    if( index != null)
    {
      try
      {
        code = Integer.parseInt( index);
      }
      catch( Exception x)
      {
        code = 0;
      }
    }
    return code;
  }
}
