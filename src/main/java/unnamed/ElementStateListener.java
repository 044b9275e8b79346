package unnamed;

/**
 * Class to update the element sheet dialog on entry events.
 */
public class ElementStateListener implements EntryListener
{
	private ElementSheetDialog target = null;

	/**
	 * Construct an element state listener.
	 *
	 * @param t the element sheet dialog
	 */
	public ElementStateListener(ElementSheetDialog t)
	{
		target = t;
	}

	@Override
	public void scheduleOpened(ScheduleEventDispatch event)
	{
		try
		{
			// Editability is set before updateState, so the refreshed state reflects whether a
			// schedule is open.
			target.setSheetEditable(true);
			target.updateState();
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void scheduleClosed(ScheduleEventDispatch event)
	{
		try
		{
			target.setSheetEditable(false);
			target.updateState();
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void elementAdded(ScheduleEventDispatch event)
	{
		try
		{
			// Adds, changes, removals and sorts all refresh rows with -1; selections, saves and
			// modifications are ignored.
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void elementChanged(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void scheduleSaved(ScheduleEventDispatch event){}
	@Override
	public void scheduleModified(ScheduleEventDispatch event){}

	@Override
	public void elementRemoved(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void elementsSorted(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void elementSelected(ScheduleEventDispatch event)
	{
	}
}
