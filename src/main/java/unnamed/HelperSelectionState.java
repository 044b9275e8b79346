package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * When a panel is being used only as a helper function for another, it may use this
 * selection state.  It will forward queries to the main window.
 */
public class HelperSelectionState extends SelectionState
{
	private AbstractSelectionModel helper;
	
	/**
	 * Constructor
	 */	
	public HelperSelectionState()
	{
		// The panel is looked up once, here. A null result makes every query answer false.
		this.helper	= (AbstractSelectionModel) SchedulerApp.getPanel(116);
	}
	
	@Override
	public boolean hasSelection()
	{
		return helper != null && helper.hasSelection();
	}

	@Override
	public boolean isSelected(StripView3 v)
	{try{
		return helper != null && helper.isSelected(v);
	}catch(SelectGuardException e){
		return false;
	}}
}
