package unnamed;

/**
 * An event that concerns a schedule.
 */
public class ScheduleEvent extends StripEvent
{
	public static final int ACTION_CLOSED = 1;
	public static final int ACTION_RENAMED = 2;
	public static final int ACTION_OPENED = 3;
	public static final int ACTION_CHANGED = 4;
	
	private BasePrintable owner;
	
	/**
	 * Passes the event to the listener method that matches the action.
	 */
	@Override
	public void dispatch(SettingsListener l, int action, StripEvent e)
	{
		try {
			// Listeners that are not ScheduleListener2, and other event types, are ignored
			// silently.
			if ((l instanceof ScheduleListener2) && (e instanceof ScheduleEvent)) {
				ScheduleListener2 scheduleListener = (ScheduleListener2)l;
				ScheduleEvent scheduleEvent = (ScheduleEvent)e;
				
				// Action values outside 1 to 4 call no listener method.
				switch (action) {
				case ACTION_CLOSED:
					scheduleListener.scheduleClosed(scheduleEvent);
					break;
				case ACTION_RENAMED:
					scheduleListener.scheduleRenamed(scheduleEvent);
					break;
				case ACTION_OPENED:
					scheduleListener.scheduleOpened(scheduleEvent);
					break;
				case ACTION_CHANGED:
					scheduleListener.scheduleChanged(scheduleEvent);
					break;
				}
			}
				
		} 
		catch (ApplicationException ae) {}
		return;
	}
	
	/**
	 *
	 * Creates a new ScheduleEvent object.
	 *
	 * @param source The object where the event originated.
	 * @param owner  The object affected by the event.
	 */
	public ScheduleEvent(Object source,BasePrintable owner)
	{
		super(source);
		this.owner = owner;
	}

	/**
	 *
	 * Gets the owner of the event.
	 *
	 * @return The affected object.
	 */
	public BasePrintable getOwner()
	{
		return owner;
	}
}
