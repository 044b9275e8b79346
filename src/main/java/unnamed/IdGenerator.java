package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Vector;

/**
 * Generates object ids and sequence numbers.
 */
 
public class IdGenerator
{
	private static String lockObject;
	private static long lastMillis;
		
	static
	{
		try
		{
			IdGenerator.lockObject = "OBJIDLOCK";
			IdGenerator.lastMillis = -1;
			sameMillisCount  = 0;
		}
		catch (InitException2 e)
		{
		}
	}

	public static String createTimeStamp()
	{
		String ans;
	
		// Locks on the string literal, so every caller is serialised on one shared lock.
		synchronized (lockObject)
		{
			long timeNow = System.currentTimeMillis();
			
			ans = String.valueOf(timeNow);
			
			// A second call in the same millisecond appends a counter, e.g. "1234567890123"
			// becomes "34567890123", then "34567890123 1".
			if (lastMillis == timeNow)
			{
				sameMillisCount++;
				
				ans += " " + String.valueOf(sameMillisCount); 
			}
			else
			{
				lastMillis = timeNow;
				
				sameMillisCount = 0; //Reset the help counter.
			}
			
			//Strip off the first 2 digits in the key.
			ans = ans.substring(2);
		}
		
		return ans; 
	}

	public static String nextSequenceNumber(String sourcetype)
	{
		int lastval = 0;
		if (!Utility.isEmpty(sourcetype))
		{
			//Only allow sequential ( ie, auto-generated ) ids if category is flagged!
			Category category = SchedulerApp.getDocument().getCategories().getCategory(sourcetype);
			
			if (category != null && category.isAutoAssignIds())
			{
				lastval = 1;
						
				ElementStore store = SchedulerApp.getDocument().getElements();
		
				if (store != null)
				{
					//Use one above the highest numeric id of this type.
					Vector list = store.getSortedCategoryElements(sourcetype);		
			
					int size = list.size();				
		
					for(int i = 0; i < size; i++)
					{
						Element2 segment = (Element2) list.get(i);
			
						try
						{
							//See if id is numeric
							int areaid;
							String id = segment.getBoardId();
							// Non-numeric ids are skipped.
							areaid = (Integer.parseInt(id));
							if (lastval <= areaid) lastval  = areaid + 1;
						}
						catch (NumberFormatException e)
						{
						}
					}
				}
			}
		}
	
		// Null only when the type is empty, unknown or not set to auto-assign ids; otherwise at least "1". Ids
		// "3", "7" and "x" give "8".
		return lastval < 1 ? null : (Integer.toString(lastval));	
	}
	
	//Sequential number helpers
	private static long sameMillisCount; 
}
