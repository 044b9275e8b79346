/*
 * Sends scheduler events and delivers them. The static helpers build an event and pass it, with
 * EventKind.class and the numeric id, to the application component helper's fireChange. dispatch
 * is the receiving side: for each listener it maps the id to one EventKind handler method. An
 * event built with a null source uses the application instance as its source.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Event fired on the scheduler event bus to EventKind instances. It carries an optional
 * context element, callback and label.
 */
public class ScheduleEventDispatch extends StripEvent {
	

	/**
	 * Ids 1 to 9 each call their own EventKind handler in dispatch. Any other id reaches no handler.
	 */
	public static final int EVENT_SHEET_OPENED = 1;
	public static final int EVENT_SHEET_CLOSED = 2;
	public static final int EVENT_ELEMENT_ADDED = 3;
	public static final int EVENT_ELEMENT_REMOVED = 4;
	public static final int EVENT_STRIP_REMOVED = 5;
	public static final int EVENT_STRIP_REPLACED = 6;
	public static final int EVENT_TYPE_7 = 7;
	public static final int EVENT_CURRENT_STRIP_CHANGED = 8;
	public static final int EVENT_STRIP_FIELD_CHANGED = 9;
	
	/**
	 * Same as scheduleEventWithLabel with a null label.
	 */
	public static void scheduleEvent(Object source, int eventType, Strip callback) {
		try {
			ScheduleEventDispatch.scheduleEventWithLabel(source, eventType, callback, null);
		}
		catch(EventDispatchException2 re) {
		
		}
	}

	/**
	 * Events sent through these helpers always have a null context element; only the callback and
	 * label vary.
	 */
	public static void scheduleEventWithLabel(Object source, int eventType, Strip callback, String label) {		
		try {
			SchedulerApp.getComponentHelper().fireChange(EventKind.class, eventType, new ScheduleEventDispatch(source, null, callback, label));
		}
		catch(EventDispatchException2 re) {
		
		}
	}
	
	@Override
	public void dispatch(SettingsListener listener, int eventId, StripEvent event) {
		
		try {
			// Listeners that are not EventKind, and events of another class, are skipped
			// without notice.
			if(listener instanceof EventKind && event instanceof ScheduleEventDispatch) {
				
				EventKind sl = (EventKind)listener;
				ScheduleEventDispatch re = (ScheduleEventDispatch)event;
				
				// Each case calls exactly one handler and then breaks, so no id reaches two
				// handlers.
				switch(eventId) {			
					case EVENT_SHEET_OPENED: {
						sl.onBreakdownSheetOpened(re);
					}
					break;
					case EVENT_SHEET_CLOSED: {
						sl.onBreakdownSheetClosed(re);
					}
					break;
					case EVENT_ELEMENT_ADDED: {
						sl.onElementAdded(re);
					}
					break;
					case EVENT_ELEMENT_REMOVED: {
						sl.onElementRemoved(re);
					}
					break;
					case EVENT_STRIP_REMOVED: {
						sl.onStripRemoved(re);
					}
					break;
					case EVENT_STRIP_REPLACED: {
						sl.onStripReplaced(re);
					}
					break;
					case EVENT_TYPE_7: {
						sl.onEvent7(re);
					}
					break;
					case EVENT_CURRENT_STRIP_CHANGED: {
						sl.onCurrentStripChanged(re);
					}
					break;
					case EVENT_STRIP_FIELD_CHANGED: {
						sl.onStripFieldChanged(re);
					}
					break;
				}
			}
		}
		catch(EventDispatchException2 re) {
		
		}
	}
	
	/**
	 * Context and callback are set only by the constructor; label can also change later through
	 * setLabel.
	 */
	private Element2 context = null;
	private Strip callback = null;
	private String label = null;	
	
	public ScheduleEventDispatch(Object source) {
		this(source, null, null);
	}
	
	public ScheduleEventDispatch(Object source, Element2 element, Strip callback) {
		this(source, element, callback, null);
	}
	
	public ScheduleEventDispatch(Object source, Element2 element, Strip callback, String label) {

		// A null source is replaced by the application instance before the superclass constructor
		// receives it.
		super(null != source ? source : SchedulerApp.getInstance());

		this.context = element;
		this.callback = callback;
		this.label = label;
	}
	
	public Element2 getContext() {
		return context;
	}
	
	public Strip getCallback() {
		return callback;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Replaces the label on an existing event, so listeners called afterwards see the new value.
	 */
	public void setLabel(String label) {
		try {
			this.label = label;
		}
		catch(EventDispatchException2 re) {
		
		}
	}
}
