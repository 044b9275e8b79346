/*
 * Implements ElementListener and adds or removes itself in the application's listener registry.
 * register and unregister return this on success and null when a ListenerException5 is thrown.
 * Added events go straight to notifyListeners, updated and removed events run updateCore first,
 * and moved and selected events do nothing. updateCore and notifyListeners have empty bodies and
 * are public and non-final, so a subclass can override them.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class ListenerRegistration implements ElementListener {

	public ListenerRegistration() {

	}

	public ListenerRegistration register() {
		ListenerRegistration listenerInterface;

		try {
			SchedulerApp
			.getComponentHelper().addListener(ElementListener.class,this);
			listenerInterface = this;
		}
		catch (ListenerException5 e) {
			listenerInterface = null;
		} finally {
		}
		
		return listenerInterface;
	}
	
	public ListenerRegistration unregister()
	{
		ListenerRegistration listenerInterface;

		try {
			SchedulerApp.getComponentHelper()
				.removeListener(ElementListener.class, this);
			listenerInterface = this;
		}
		catch (ListenerException5 e) {
			listenerInterface = null;
		} finally {
		}
		
		return listenerInterface;
	}
	
	@Override
	public void handleAdded(CalendarEvent evt)
	{
		try {
			notifyListeners(evt);
		}
		catch (ListenerException5 e) {
		} finally {
		}
	}
	
	@Override
	public void handleUpdated(CalendarEvent evt)
	{
		try {
			// updateCore runs before notification, so listeners see the state after the update; if
			// it throws, the notification is skipped.
			updateCore(evt);
			notifyListeners(evt);
		}
		catch (ListenerException5 e) {
		} finally {
		}
	}
	
	@Override
	public void handleRemoved(CalendarEvent evt)
	{
		try {
			updateCore(evt);
			notifyListeners(evt);
		}
		catch (ListenerException5 e) {
		} finally {
		}
		
	}
	
	@Override
	public void handleMoved(CalendarEvent evt)
	{
		
	}
	
	@Override
	public void handleSelected(CalendarEvent evt)
	{
		
	}
	
	public void updateCore(CalendarEvent evt)
	{
		
	}
	
	public void notifyListeners(CalendarEvent evt)
	{
		
	}

}
