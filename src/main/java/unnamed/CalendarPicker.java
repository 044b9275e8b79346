/*
 * Fills a combo box with the document's calendar names in sorted order and, when the user picks
 * one, sets that calendar on the active stripboard. Two listeners keep the box current while it is
 * on screen: calendar notifications reload the items, and calendar moves or board events reselect
 * the active board's calendar. The listeners are added in addNotify and removed in removeNotify,
 * so a picker that is not displayed gets no events. getPreferredItem gives the name to select, and
 * each ToolbarFailure is swallowed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class CalendarPicker extends AutoRefreshComboBox
{
    private static final LogService.Log logger = LogService.getInstance().getLogger(
        CalendarPicker.class);
    
    
    /**
     * A calendar notification reloads the items, while a move only restores the selection.
     */
    private ElementListener scheduleListener = new ListenerRegistration()
    {
		@Override
		public void notifyListeners(CalendarEvent event)
		{
	        try
            {
                refreshItems();
            }
            catch (ToolbarFailure e)
            {
            }
		}

		@Override
		public void handleMoved(CalendarEvent event)
		{
	        try
            {
                restoreSelection(false);
            }
            catch (ToolbarFailure e)
            {
            }
		}
    };
    
    
    /**
     * Any board event, such as switching boards, reselects the active board's calendar.
     */
    private BoardListener stripboardListener = new BoardEventAdapter()
    {
		@Override
		public void onEventReceived(BoardEvent event)
		{
            try
            {
                restoreSelection(false);
            }
            catch (ToolbarFailure e)
            {
            }
		}
    };
    
    
    public CalendarPicker()
    {
        logger.info("Calendar picker");
    }
    
    
    @Override
    public void onItemSelected(String item)
    {
        try
        {
            AppSession session = SchedulerApp.getDocument();
            CalendarModel selected = null;
            // Picks the first calendar, in sorted order, whose name equals the item exactly; with
            // duplicate names the first sorted one wins.
            for (CalendarModel calendar : session.getCalendars().getCalendarsSorted())
            {
                if (calendar.getName().equals(item))
                {
                    selected = calendar;
                    break;
                }
            }
            // If the loop finds no match, the lookup by name is the fallback. Whatever that
            // returns, including null, is set on the active board.
            session.getStripBoards().getActiveBoard().setCalendar(
                selected != null ? selected : session.getCalendars().findCalendarByName(item));
        }
        catch (ToolbarFailure e)
        {
        }
    }
    
    
    /**
     * The listeners are added only after super.addNotify succeeds; if it throws ToolbarFailure,
     * none are added.
     */
    @Override
    public void addNotify()
    {
        try
        {
            super.addNotify();
            SchedulerApp.getComponentHelper().addListener(
                ElementListener.class,
                scheduleListener);
            SchedulerApp.getComponentHelper().addListener(
                BoardListener.class,
                stripboardListener);
        }
        catch (ToolbarFailure e)
        {
        }
    }
    
    
    /**
     * The listeners are removed before the component is taken down, the reverse of addNotify.
     */
    @Override
    public void removeNotify()
    {
        try
        {
            SchedulerApp.getComponentHelper().removeListener(
                ElementListener.class,
                scheduleListener);
            SchedulerApp.getComponentHelper().removeListener(
                BoardListener.class,
                stripboardListener);
            super.removeNotify();
        }
        catch (ToolbarFailure e)
        {
        }
    }
    
    
    @Override
	public void loadItems()
    {
        try
        {
            // Each sorted calendar name is added in order; duplicate names become duplicate
            // entries.
            for (CalendarModel calendar : SchedulerApp.getDocument().getCalendars().getCalendarsSorted())
            {
                addItem(calendar.getName());
            }
        }
        catch (ToolbarFailure e)
        {
        }
    }
    
    
    @Override
    public String getPreferredItem()
    {
        try
        {
            // Returns null when the active board has no calendar, so no item is preferred.
            CalendarModel cal = SchedulerApp.getDocument().getStripBoards().getActiveBoard().getCalendar();
            if (cal != null)
            {
                return cal.getName();
            }
            return null;
        }
        catch (ToolbarFailure e)
        {
            return null;
        }
    }
}
