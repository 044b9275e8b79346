/*
 * Steps the document's active strip design forward or back by the stored offset within the sorted
 * design array, wrapping past either end, and activates it by unique key.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

//##################################################################

/**
 * A menu action for moving to next / previous strip design.
 */

public class StripDesignCycleAction extends ToolbarAction
{

////////////////////////////////////////////////////////////////////

	/** 1 for next or -1 for previous */
	private int offset;
	
////////////////////////////////////////////////////////////////////
	
	public StripDesignCycleAction(String name, String icon, String description,
			int offset)
	{
		super(name, icon, description);
		this.offset = offset;
	}
	
////////////////////////////////////////////////////////////////////
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			StripDesignManager manager = 
				SchedulerApp.getDocument().getStripDesigns();
			StripLayout [] layouts = 
				manager.getSortedDesigns();
			
			// Note that we wrap around in both directions

			StripLayout active = manager.getActiveDesign();
			int index = -1;
			// Stays 0 if the array is empty or holds no element identical to the active design,
			// and then nothing is activated.
			int found = 0;
			for (int i = 0; i < layouts.length; i++)
			{
				if (layouts[i] == active)
				{
					index = i + offset;
					found = 1;
					break;
				}
			}
			if (found != 0)
			{
				// With 4 designs and offset 1, active index 3 gives 4, which wraps to 0; offset -1
				// at index 0 wraps to 3.
				if (index >= layouts.length)
					index = 0;
				else if (index < 0)
					index = layouts.length - 1;
				manager.setActiveKey(layouts[index].getUniqueKey());
			}
		} 
		catch (DesignNavigationException ex)
		{
		}
	}
	
////////////////////////////////////////////////////////////////////
	
}
