package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Maps each breakdown sheet's key to its position in the schedule's sheet list, the number under
 * which the export writes the sheet. Built once per getInstance() and kept until reset().
 */
public class ScheduleIndex
{
  private static ScheduleIndex instance = null;

  private final HashMap indexByKey = new HashMap();

  public static ScheduleIndex getInstance()
  {
    if( instance == null)
      instance = new ScheduleIndex();
    return instance;
  }

  public static void reset()
  {
    instance = null;
  }

  public ScheduleIndex()
  {
    ArrayList sheets = SchedulerApp.getDocument().getBreakdownSheets().getSheets();
    for( int i = 0; i < sheets.size(); i++)
      indexByKey.put( ((Strip) sheets.get( i)).getKey(), Integer.valueOf( i));
  }

  /**
   * -1 for a key that names no sheet.
   */
  public int getIndex( String key)
  {
    Integer index = (Integer) indexByKey.get( key);
    return index == null ? -1 : index.intValue();
  }
}
