/*
 * Task for a DayPicker that runs the base task work on the given list and then finishes its owner;
 * an ExpansionException from either step is swallowed.
 */
package unnamed;

import java.util.List;

public class DayPickerCancelTask extends DayPicker.Task
{

////////////////////////////////////////////////////////////////////////////////

	public final DayPicker owner;

////////////////////////////////////////////////////////////////////////////////

	public DayPickerCancelTask(DayPicker owner, List result)
	{
		// Qualified super call, as DayPicker.Task needs an enclosing DayPicker instance.
		owner.super(result);
		this.owner = owner;
	}

////////////////////////////////////////////////////////////////////////////////

	@Override
	public void run()
	{
		try
		{
			super.run();
			DayPicker.finish(owner);
		}
		catch (ExpansionException ex)
		{
		}
	}

////////////////////////////////////////////////////////////////////////////////

}
