/*
 * Forwards application entry events to an ElementQuickEntry. Opening or closing a breakdown sheet
 * sets the sheet's editable flag, then updates state. Element add or remove, a current strip
 * change and a strip field change each call refreshRows(-1). Strip replaced, onEvent7 and strip
 * removed do nothing. Each handler swallows ElementStateException, so a failing update returns
 * quietly.
 */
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
	public void onBreakdownSheetOpened(ScheduleEventDispatch event)
	{
		try
		{
			// The flag is set first, so updateState runs after the editable flag has changed.
			target.setSheetEditable(true);
			target.updateState();
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onBreakdownSheetClosed(ScheduleEventDispatch event)
	{
		try
		{
			target.setSheetEditable(false);
			target.updateState();
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onElementAdded(ScheduleEventDispatch event)
	{
		try
		{
			// The same refreshRows(-1) call also serves removal, current strip and field change
			// events.
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onElementRemoved(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onStripReplaced(ScheduleEventDispatch event){}
	@Override
	public void onEvent7(ScheduleEventDispatch event){}

	@Override
	public void onCurrentStripChanged(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onStripFieldChanged(ScheduleEventDispatch event)
	{
		try
		{
			target.refreshRows(-1);
		}
		catch (ElementStateException ex) { }
	}

	@Override
	public void onStripRemoved(ScheduleEventDispatch event)
	{
	}
}
