/*
 * Double-click handler that checks whether a click on an editable row hit the row's cast conflict
 * indicator, and if so opens a window instead of doing the default handling.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class StripMouseHandler extends StripViewHelper
{

////////////////////////////////////////////////////////////////////////////////

	public StripMouseHandler(StripBoardView host, ActionContext context)
	{
		super(host, context);
	}
	
////////////////////////////////////////////////////////////////////////////////

	/**
	 * Shows the strip's red flags with {@link SchedulerApp#ensureWindow(int)}
	 * if the click was on the cast conflict indicator of the strip.
	 * Otherwise does the default behaviour.
	 */
	
	@Override
	public void handleDoubleClick(MouseEvent event)
	{
		try
		{
			ListView view = (ListView)getComponent();
			int index = view.itemIndexAt(event.getX(), event.getY());
			StripViewEditor editor = getContext().getBoard();
			// Non-editable rows skip the hit test and go straight to default handling.
			if (editor.isEditable(index))
			{
				StripView3 task = editor.get(index);
				Rectangle bounds = view.getRowRect(index, false);
				StripRenderer renderer = view.getRenderer();
				// The pointer is made relative to the row's rectangle, as stripAt tests
				// coordinates within one strip.
				StripHitType hitType = renderer.stripAt(task, 
					event.getX() - bounds.x, event.getY() - bounds.y);
				
				if (hitType == StripHitType.CONFLICT_INDICATOR)
				{
					// Returning here skips the default double-click behaviour.
					SchedulerApp.ensureWindow(56);
					return;
				}
			}
			super.handleDoubleClick(event);
		}
		catch (MouseHandlerException ex)
		{
		}
	}
	
////////////////////////////////////////////////////////////////////////////////
	
}
