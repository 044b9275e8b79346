/*
 * Task for a DayPicker that runs the base task work and then acts on the owner's state: nothing
 * when waiting, queuing items when animating, finishing when cancelled.
 */
package unnamed;

import java.util.List;

public class DayPickerStepTask extends DayPicker.Task
{

////////////////////////////////////////////////////////////////////////////////

	public final DayPicker owner;

////////////////////////////////////////////////////////////////////////////////

	public DayPickerStepTask(DayPicker owner, List items)
	{
		// Qualified super call binding the inner Task to owner.
		owner.super(items);
		this.owner = owner;
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public void run()
	{
		try
		{
			super.run();
			switch (DayPicker.getState(owner))
			{
			case WAITING:
				break;
				
			case ANIMATING:
			{
				// While animating, the owner's current items go onto the runner's queue as one
				// array and the owner drops back to WAITING.
				DayPickerAnimation animation = DayPicker.getRunner(owner);
				DayPicker.Item [] itemArray = DayPicker.getItems(owner);
				animation.getQueue().add(itemArray);
				DayPicker.setState(owner, DayPicker.State.WAITING);
				break;
			}
			
			case CANCELLED:
				DayPicker.finish(owner);
			}
		}
		catch (ExpansionException ex)
		{
		}
	}

////////////////////////////////////////////////////////////////////////////////

}
