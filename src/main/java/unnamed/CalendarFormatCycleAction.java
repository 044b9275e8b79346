/*
 * Steps the document's default calendar format forward or back by the stored offset within the
 * sorted format list, wrapping past either end; nothing changes if the active format is not in the
 * list.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.List;

//##################################################################

/**
 * Toolbar and menu action for moving to the next / previous calendar format.
 */

public class CalendarFormatCycleAction extends ToolbarAction
{

////////////////////////////////////////////////////////////////////

	/** 1 for next or -1 for previous */
	private int offset;
	
////////////////////////////////////////////////////////////////////
	
	public CalendarFormatCycleAction(String name, String icon, 
		String description, int offset)
	{
		super(name, icon, description);
		this.offset = offset;
	}
	
////////////////////////////////////////////////////////////////////
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Note that we wrap around in both directions
			
			CalendarFormatList formats = SchedulerApp.getDocument().getController();
			List list = formats.getSortedFormats();
			CalendarFormat active = formats.getDefaultFormat();
			int index = -1;
			// found stays 0 when the list is empty or holds no entry identical to the active
			// format, and then no format is set.
			int found = 0, len = list.size();
			for (int i = 0; i < len; i++)
			{
				if (list.get(i) == active)
				{
					index = i + offset;
					found = 1;
					break;
				}
			}
			if (found != 0)
			{
				// With 3 formats and offset 1, active index 2 gives 3, which wraps to 0; with
				// offset -1, index 0 gives -1, which wraps to 2.
				if (index >= len)
					index = 0;
				else if (index < 0)
					index = len - 1;
				formats.setDefaultFormat((CalendarFormat)list.get(index));
			}
		}
		catch (FormatNavigationException ex)
		{
		}
	}
	
////////////////////////////////////////////////////////////////////
	
}
