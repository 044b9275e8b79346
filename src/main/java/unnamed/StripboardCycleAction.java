/*
 * Steps the document's active stripboard forward or back by the stored offset within the sorted
 * board list, wrapping past either end. Unlike the design and format actions, no exception is
 * caught here.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.List;

//##################################################################

/**
 * Toolbar and menu action for moving to the next / previous stripboard.
 */

public class StripboardCycleAction extends ToolbarAction
{

////////////////////////////////////////////////////////////////////

	/** 1 for next or -1 for previous */
	private int offset;
	
////////////////////////////////////////////////////////////////////
	
	public StripboardCycleAction(String name, String icon, String description,
			int offset)
	{
		super(name, icon, description);
		this.offset = offset;
	}
	
////////////////////////////////////////////////////////////////////
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		StripBoards boards = SchedulerApp.getDocument().getStripBoards();
		List layouts = boards.getSortedBoards();
		int len = layouts.size();
		
		// Note that we wrap around in both directions

		Stripboard active = boards.getActiveBoard();
		int index = -1;
		// Stays 0 when the list is empty or lacks the active board by identity, leaving the active
		// board unchanged.
		int found = 0;
		for (int i = 0; i < len; i++)
		{
			if (layouts.get(i) == active)
			{
				index = i + offset;
				found = 1;
				break;
			}
		}
		if (found != 0)
		{
			// With 2 boards and offset 1, index 1 gives 2, which wraps to 0; offset -1 at index 0
			// wraps to 1.
			if (index >= len)
				index = 0;
			else if (index < 0)
				index = len - 1;
			boards.setActiveBoard((Stripboard)layouts.get(index));
		}
	}
	
////////////////////////////////////////////////////////////////////
	
}
