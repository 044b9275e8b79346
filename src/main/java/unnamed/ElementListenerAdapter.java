package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Entry listener with empty handlers that can register itself on the
 * application's event bus.
 */
public class ElementListenerAdapter implements EntryListener
{
	/**
	 * Registers under the EntryListener class key, which unregister must match; a
	 * RegistrationException is swallowed, so a failure is silent.
	 */
	public void register()
	{
		try
		{
			SchedulerApp.getEventBus().addListener(EntryListener.class, this);
		}
		catch (RegistrationException rex) { }
	}

	public void unregister()
	{
		try
		{
			SchedulerApp.getEventBus().removeListener(EntryListener.class, this);
		}
		catch (RegistrationException ex) { }
	}

	/**
	 * All handlers are empty, so a subclass overrides only the events it needs.
	 */
	@Override
	public void scheduleOpened(ScheduleEventDispatch event) {}
	@Override
	public void scheduleClosed(ScheduleEventDispatch event) {}
	@Override
	public void elementAdded(ScheduleEventDispatch event) {}
	@Override
	public void elementChanged(ScheduleEventDispatch event) {}
	@Override
	public void elementSelected(ScheduleEventDispatch event) {}
	@Override
	public void scheduleSaved(ScheduleEventDispatch event) {}
	@Override
	public void scheduleModified(ScheduleEventDispatch event) {}
	@Override
	public void elementRemoved(ScheduleEventDispatch event) {}
	@Override
	public void elementsSorted(ScheduleEventDispatch event) {}
}
