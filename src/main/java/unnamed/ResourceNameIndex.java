/*
 * Builds, once per shared instance, a map from each element's unique id to a label; reset forces a
 * rebuild. The first pass seeds each category's counter at "200" and labels each element whose
 * board id is 1 to 3 characters as category plus board id. The second pass labels each element
 * with a longer board id as category plus a number. That number is the category counter, raised
 * until the label is not already taken. Elements with a null or empty board id get no entry, so
 * getLabel returns null for them.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gives each element a label made of its category plus either its short board id or a generated
 * number.
 */
public class ResourceNameIndex
{
  private static ResourceNameIndex instance = null;

  private HashMap sourceLabels = null;
  private HashMap highestIndexMap = null;

  public static ResourceNameIndex getInstance()
  {
    if( instance == null)
      instance = new ResourceNameIndex();
    return instance;
  }

  public static void reset()
  {
    instance = null;
  }

  public ResourceNameIndex()
  {
    load();
  }

  private final void load()
  {
    sourceLabels = new HashMap();
    highestIndexMap = new HashMap();
    ArrayList sources = SchedulerApp.getDocument().getElements().getElementsList( true);
    String category, currentName = "", comment;
    int i;
    Element2 item;
    for( i = 0; i < sources.size(); i++)
    {
      item = ( Element2) sources.get( i);
      category = item.getCategoryName();
      if( !highestIndexMap.containsKey( category))
      {
        highestIndexMap.put( category, "200");
      }
      comment = item.getBoardId();
      if( comment == null || comment.length() <= 0 || comment.length() > 3)
      {
        continue;
      }
      sourceLabels.put( item.getUniqueId(), category + comment);
    }
    int nextIndex = 0;
    for( i = 0; i < sources.size(); i++)
    {
      item = ( Element2) sources.get( i);
      comment = item.getBoardId();
      if( comment == null || comment.length() <= 3) continue;
      category = item.getCategoryName();
      currentName = (String) highestIndexMap.get( category);
      // For example, if X200 and X201 are already labels, the next long-id element of category X
      // gets X202. The counter is saved as "202", so the one after that loops once more and gets
      // X203.
      while( sourceLabels.containsValue( category + currentName))
      {
        nextIndex = Integer.parseInt( currentName);
        currentName = Integer.toString( ++nextIndex);
      }
      highestIndexMap.put( category, currentName);
      sourceLabels.put( item.getUniqueId(), category + currentName);
    }
  }

  public String getLabel( String uniqueId)
  {
    String label;
    try
    {
      label = (String) sourceLabels.get( uniqueId);
    }
    catch( Exception x)
    { label = "";}
    return label;
  }
}
