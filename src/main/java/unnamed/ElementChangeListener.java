package unnamed;

/**
 * Class to listen for changes to elements.
 */
public class ElementChangeListener implements ScheduleListener
{
	private ElementQuickEntry target = null;

	/**
	 * Construct an element change listener.
	 *
	 * @param t the element sheet dialog
	 */
	public ElementChangeListener(ElementQuickEntry t)
	{
		target = t;
	}

	@Override
	public void onItemAdded(ScheduleItem event)
	{
		try
		{
			// Every add, removal or change refreshes the category, whatever the item.
			target.refreshCategory();
		}
		catch (ElementChangeException ex) { }
	}

	@Override
	public void onItemRemoved(ScheduleItem event)
	{
		try
		{
			target.refreshCategory();
		}
		catch (ElementChangeException ex) { }
	}

	@Override
	public void onItemChanged(ScheduleItem event)
	{
		try
		{
			target.refreshCategory();
		}
		catch (ElementChangeException ex) { }
	}
}
