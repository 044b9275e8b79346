package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Event carrying either a flag or a title and description, dispatched to
 * {@link XmlSink} listeners.
 */
public class SchedulableElement extends StripEvent
{
	/**
	 * Event codes handled in dispatch: 1 start, 2 end, 3 element, 4 text; any other code is
	 * ignored.
	 */
	public static final int TYPE_ONE   = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	public static final int TYPE_FOUR   = 4;

	/**
	 * Set once in the constructor; null for events built with a title and description.
	 */
	private final RedFlag context;
	private String title;
	private String description;

	/**
	 * Dispatch method to handle various types of elements.
	 *
	 * @param listener  the listener under which the event will be dispatched
	 * @param eventCode type of the event
	 * @param source    object that originated the event
	 */
	@Override
	public void dispatch(SettingsListener listener, int eventCode, StripEvent source)
	{
		try
		{
			// Only XmlSink listeners with a SchedulableElement source receive the event; anything
			// else is dropped without notice.
			if (listener instanceof XmlSink && source instanceof SchedulableElement)
			{
				XmlSink target = (XmlSink) listener;
				SchedulableElement event = (SchedulableElement) source;

				switch (eventCode)
				{
					case TYPE_ONE  : target.onStart(event); break;
					case TYPE_TWO: target.onEnd(event); break;
					case TYPE_THREE  : target.onElement(event); break;
					case TYPE_FOUR  : target.onText(event); break;
				}
			}
		}
		catch (EventDispatchException2 ex) { }
	}

	/**
	 * Constructor for an element event.
	 *
	 * @param task    object that sent the event
	 * @param context object representing the item that changed
	 */
	public SchedulableElement(Object task, RedFlag context)
	{
		// A null task falls back to the application instance as the event source.
		super(null != task ? task : SchedulerApp.getInstance());

		this.context = context;
	}

	/**
	 * Create an element event.
	 *
	 * @param source the object that originated the event
	 * @param title title of the element
	 * @param description element description
	 */
	public SchedulableElement(Object source, String title, String description)
	{
		// Leaves context null; the flag constructor in turn leaves title and description null.
		this(source, null);

		this.title = title;
		this.description = description;
	}

	/**
	 * Get the flag associated with the change.
	 *
	 * @return a RedFlag object
	 */
	public RedFlag getContext()
	{
		return context;
	}

	/**
	 * Get the element description.
	 *
	 * @return element description
	 */
	public String getDescription()
	{
		return this.description;
	}

	/**
	 * Get the element title.
	 *
	 * @return element title
	 */
	public String getTitle()
	{
		return this.title;
	}
}
