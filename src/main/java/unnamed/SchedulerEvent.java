package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * <b>SchedulerEvent</b> is an event which carries an entry and, for an
 * update, the entry's old version. It is dispatched to {@link ActivationListener}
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
	 * The added, removed or updated (new version) entry.
	 */
	private ReportSettings entry = null;
	
	/**
	 * The old version of an updated entry.
	 */
	private ReportSettings oldEntry = null;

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
	 * Creates an event with an entry.
	 * 
	 * @param source event source, or <b>null</b> to use the application instance
	 * @param entry
	 */
	public SchedulerEvent(Object source, ReportSettings entry) {
		// A null source is replaced by the application instance before reaching the superclass.
		super((null != source? source:SchedulerApp.getInstance()));
		this.entry = entry;
	}
	
	/**
	 * Creates an event with an entry's old and new versions.
	 * 
	 * @param source event source, or <b>null</b> to use the application instance
	 * @param oldEntry
	 * @param entry
	 */
	public SchedulerEvent(Object source, ReportSettings oldEntry, ReportSettings entry) {
		// The entry is set by the delegated constructor. The old entry is filled in afterwards.
		this(source, entry);
		this.oldEntry = oldEntry;
	}

	/**
	 * @return the entry
	 */
	public ReportSettings getEntry() {
		return entry;
	}

	/**
	 * @return the old entry
	 */
	public ReportSettings getOldEntry() {
		return oldEntry;
	}
}
