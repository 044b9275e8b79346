package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens for and notifies of updates to the schedule data.
 */
public abstract class ListenerAttachment
{
	// Listens for changes to the model.
	private BoardEventAdapter		modelListener = new BoardEventAdapter()
	{
		// Any board event or modification refreshes the view. A recolour resets it instead.
		public void onEventReceived(BoardEvent   event)
		{try{
			refresh();
		}catch(ListenerGuardException2 e){
		}}
	
		@Override
		public void onBoardModified(BoardEvent  event)
		{try{
			refresh();
		}catch(ListenerGuardException2 e){
		}}
		
		@Override
		public void onBoardRecolored(BoardEvent  event)
		{try{
			reset();
		}catch(ListenerGuardException2 e){
		}}
	};

	// Listens for selection changes.
	private ItemChangeListener   selectionListener = new ItemChangeListener()
	{
		public void onItemChanged(CalendarEvent   event)
		{try{
			refresh();
		}catch(ListenerGuardException2 e){
		}}
	
		// Only changed items refresh the view. Moves are handled by the registration below.
		public void onItemAdded(CalendarEvent   event){};
		public void onItemRemoved(CalendarEvent   event){};
		public void onItemMoved(CalendarEvent   event){};
		public void onItemSelected(CalendarEvent  event){};
	};
	
	/** 
	 * Refreshes the view when a registered item is moved.
	 */
	private ListenerRegistration listener = new ListenerRegistration()
	{ 
		public void handleMoved(CalendarEvent  event)
		{try{
			refresh();
		}catch(ListenerGuardException2 e){
		}}
	};
	
	// Handles changes to the estimate time format preference.
	private ToolWindowListener	 rateListener = new ToolWindowListener()
	{
		// Only the EstimateTimeFormat key resets the view. Other preferences are ignored.
		public void onEvent(PreferenceChangeEvent  event)
		{
			// NOTE: need to repaint if these settings change
			if(event.getKey().equals("EstimateTimeFormat"))
				reset();
		}
	};
	
	// Listens for changes to the session properties
	private PropertyChangeListener propertyListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent   event)
		{try{
			// Caches are updated before the reset so the repaint uses the new session properties.
			update();
			reset();
		}catch(ListenerGuardException2 e){
		}}
	};
	
	/**
	 * Starts listener
	 */
	public void startListening()
	{try{
		// Get central model from which all selection updates occur
        ChangeEventNotifier bus = SchedulerApp.getComponentHelper();
		// Start listening for relevant updates
		modelListener.register();
		// stopListening removes these same instances, so both calls must be made on the same
		// object.
		listener.register();
		// Listen for selection events
        bus.addListener(ItemChangeListener.class, selectionListener);
        bus.addListener(ToolWindowListener.class, rateListener);
        // Session property changes reach update and reset through this listener until
        // stopListening removes it.
        SchedulerApp.getDocument().addPropertyChangeListener(propertyListener);
	}catch(ListenerGuardException2 e){
	}}
	
	/**
	 * Stops listener
	 */
	public void stopListening()
	{try{
		// Get central model from which all selection updates occur
        ChangeEventNotifier bus = SchedulerApp.getComponentHelper();
		// Stop listening for and updates to save on processing
		modelListener.unregister();
		listener.unregister();
		// Stop listening for selection events
        bus.removeListener(ItemChangeListener.class, selectionListener);
        bus.removeListener(ToolWindowListener.class, rateListener);
        SchedulerApp.getDocument().removePropertyChangeListener(propertyListener);
	}catch(ListenerGuardException2 e){
	}}

	
	/**
	 * Updates data caches and internal state.
	 */
	public void   update()
	{}
	
	/**
	 * Updates the view because there has been some change.
	 */
	public abstract void refresh();

	/**
	 * Repaints the view because there has been some change.
	 */
	public abstract void reset();
}
