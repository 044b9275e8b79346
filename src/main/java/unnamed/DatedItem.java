/*
 * Abstract calendar entry that carries only a date; it reports no task and zero start index, end
 * index and day count.
 */
package unnamed;

import java.util.Date;

public abstract class DatedItem extends CalendarEntry
{
	private Date date;

	public DatedItem(Date date)
	{
		this.date = date;
	}

	@Override
	public StripView3 getTask()
	{
		return null;
	}
	
	@Override
	public Date getDate()
	{
		return date;
	}
	
	@Override
	public int getStartIndex()
	{
		return 0;
	}
	
	@Override
	public int getEndIndex()
	{
		return 0;
	}
	
	@Override
	public int getDayCount() {return 0;}
}
