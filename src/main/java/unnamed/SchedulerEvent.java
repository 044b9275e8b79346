package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * <b>SchedulerEvent</b> is an event which carries primary and
 * secondary settings. It is dispatched to {@link ActivationListener}
 * implementers.
 * 
 */
public class SchedulerEvent extends StripEvent {

	/**
	 * Dispatch type routed to {@link ActivationListener#onEntryAdded}.
	 */
	public static final int TYPE_ENTRY_ADDED = 1;

	/**
	 * Dispatch type routed to {@link ActivationListener#onEntryRemoved}.
	 */
	public static final int TYPE_ENTRY_REMOVED = 2;

	/**
	 * Dispatch type routed to {@link ActivationListener#onEntryUpdated}.
	 */
	public static final int TYPE_ENTRY_UPDATED = 3;
	
	/**
	 * Primary settings.
	 */
	private ReportSettings primary = null;
	
	/**
	 * Secondary settings.
	 */
	private ReportSettings secondary = null;

	/**
	 * {@inheritDoc}
	 * 
	 * @param listener
	 * @param type
	 * @param event
	 */
	@Override
	public void dispatch(SettingsListener listener, int type,
			StripEvent event) {
		// Acts only when the listener is an ActivationListener and the event is a SchedulerEvent.
		// Unknown types are ignored.
		try{
		if ((listener instanceof ActivationListener)
				&& (event instanceof SchedulerEvent)) {
			ActivationListener sl = (ActivationListener) listener;
			SchedulerEvent ee = (SchedulerEvent) event;
			switch (type) {
			case TYPE_ENTRY_ADDED:
				sl.onEntryAdded(ee);
				break;
			case TYPE_ENTRY_REMOVED:
				sl.onEntryRemoved(ee);
				break;
			case TYPE_ENTRY_UPDATED:
				sl.onEntryUpdated(ee);
				break;
			}
		}
		}catch(EventRuntimeException x){}
	}

	/**
	 * Creates an event with primary settings.
	 * 
	 * @param source event source, or <b>null</b> to use the application instance
	 * @param primary
	 */
	public SchedulerEvent(Object source, ReportSettings primary) {
		// A null source is replaced by the application instance before reaching the superclass.
		super((null != source? source:SchedulerApp.getInstance()));
		this.primary = primary;
	}
	
	/**
	 * Creates an event with secondary and primary settings.
	 * 
	 * @param source event source, or <b>null</b> to use the application instance
	 * @param secondary
	 * @param primary
	 */
	public SchedulerEvent(Object source, ReportSettings secondary, ReportSettings primary) {
		// Primary is set by the delegated constructor. Secondary is filled in afterwards.
		this(source, primary);
		this.secondary = secondary;
	}

	/**
	 * @return the primary
	 */
	public ReportSettings getPrimary() {
		return primary;
	}

	/**
	 * @return the secondary
	 */
	public ReportSettings getSecondary() {
		return secondary;
	}
}
