/*
 * Gives each element in the document's getElementsList(true) a numeric code that combines a type
 * number with a running count for that type. The codes are built once per shared instance, and
 * reset forces a rebuild. Categories Set, Location, Sequence and Script Day, compared
 * case-insensitively, get types 32 to 35. Any other category uses its category order and is
 * skipped unless that order is 1 to 31. getCode returns -1 for ids that were never loaded, because
 * parsing the null lookup result throws.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashMap;

public class ElementTypeCodes
{
  private static ElementTypeCodes instance = null;

  private HashMap cache = null;

  public static ElementTypeCodes getInstance()
  {
    if( instance == null)
      instance = new ElementTypeCodes();
    return instance;
  }

  public static void reset()
  {
    instance = null;
  }

  public ElementTypeCodes()
  {
    load();
  }

  private final void load()
  {
    cache = new HashMap();
    ArrayList themes = SchedulerApp.getDocument().getElements().getElementsList(true);
    int[] themeCounts = new int[ 36];
    Element2 item;
    String category = "";
    int themeId = 0, uid;
    for( int i = 0; i < themes.size(); i++)
    {
      item = ( Element2) themes.get( i);
      category = item.getCategoryName();
      // A null category is treated as empty, so the compare calls do not throw and the element
      // falls through to the category-order branch.
      if( category == null) category = "";
      if( category.compareToIgnoreCase( "Set") == 0)
        themeId = 32;
      else
      if( category.compareToIgnoreCase( "Location") == 0)
        themeId = 33;
      else
      if( category.compareToIgnoreCase( "Sequence") == 0)
        themeId = 34;
      else if( category.compareToIgnoreCase( "Script Day") == 0)
        themeId = 35;
      else
      {
        themeId = item.getCategoryInfo().getOrder();
        if( themeId < 1 || themeId > 31)
          continue;
      }
      if( themeId < 1 || themeId > 35)
        continue;
      // Code is the type number in the upper bits and a running count per type in the lower 10 bits
      uid = ++themeCounts[ themeId];
      // For example, the third element of type 33 gets (33 << 10) | 3 = 33795.
      uid = ( themeId << 10) | uid;
      cache.put( item.getUniqueId(), Integer.toString( uid));
    }
  }

  public int getCode( String sourceItemId)
  {
    String number = (String) cache.get( sourceItemId);
    int code = 0;
    try
    {
      code = Integer.parseInt( number);
    }
    catch( Exception x)
    { code = -1;}
    return code;
  }
}
