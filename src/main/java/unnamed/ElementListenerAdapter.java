package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Entry listener with empty handlers that can register itself on the
 * application's event bus.
 */
public class ElementListenerAdapter implements EventKind
{
	/**
	 * Registers under the EventKind class key, which unregister must match; a
	 * RegistrationException is swallowed, so a failure is silent.
	 */
	public void register()
	{
		try
		{
			SchedulerApp.getComponentHelper().addListener(EventKind.class, this);
		}
		catch (ListenerException rex) { }
	}

	public void unregister()
	{
		try
		{
			SchedulerApp.getComponentHelper().removeListener(EventKind.class, this);
		}
		catch (ListenerException ex) { }
	}

	/**
	 * All handlers are empty, so a subclass overrides only the events it needs.
	 */
	@Override
	public void onBreakdownSheetOpened(ScheduleEventDispatch event) {}
	@Override
	public void onBreakdownSheetClosed(ScheduleEventDispatch event) {}
	@Override
	public void onElementAdded(ScheduleEventDispatch event) {}
	@Override
	public void onElementRemoved(ScheduleEventDispatch event) {}
	@Override
	public void onStripRemoved(ScheduleEventDispatch event) {}
	@Override
	public void onStripReplaced(ScheduleEventDispatch event) {}
	@Override
	public void onEvent7(ScheduleEventDispatch event) {}
	@Override
	public void onCurrentStripChanged(ScheduleEventDispatch event) {}
	@Override
	public void onStripFieldChanged(ScheduleEventDispatch event) {}
}
