package unnamed;

import java.util.Date;

/** A schedule item which is on a fixed date */

public class FixedDateItem extends DatedItem
{

////////////////////////////////////////////////////////////////////////

	public FixedDateItem(Date date)
	{
		super(date);
	}
	
////////////////////////////////////////////////////////////////////////

	@Override
	public boolean isWorking()
	{
		// A fixed-date item always reports itself as not working, whatever its date.
		return false;
	}

////////////////////////////////////////////////////////////////////////

}
