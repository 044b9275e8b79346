package unnamed;

/**
 * Class to update the element sheet dialog on entry events.
 */
public class ElementStateListener implements EventKind
{
	private ElementQuickEntry target = null;

	/**
	 * Construct an element state listener.
	 *
	 * @param t the element sheet dialog
	 */
	public ElementStateListener(ElementQuickEntry t)
	{
		target = t;
	}

	@Override
	public void onEvent1(ScheduleEventDispatch event)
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
	public void onEvent2(ScheduleEventDispatch event)
	{
		try
		{
			target.setSheetEditable(false);
			target.updateState();
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onEvent3(ScheduleEventDispatch event)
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
	public void onEvent4(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onEvent6(ScheduleEventDispatch event){}
	@Override
	public void onEvent7(ScheduleEventDispatch event){}

	@Override
	public void onEvent8(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onEvent9(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onEvent5(ScheduleEventDispatch event)
	{
	}
}
