package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class to receive selection events from the element sheet dialog.
 */
public class TypeSelectionListener implements ItemListener
{
	private ElementQuickEntry target = null;

	/**
	 * Construct a selection listener.
	 *
	 * @param t the element sheet dialog
	 */
	public TypeSelectionListener(ElementQuickEntry t)
	{
		target = t;
	}

    /**
     * Store the new selection state in the user settings.
     */
    @Override
    public void itemStateChanged(ItemEvent event)
    {
        try
        {
            // Runs on every item event, so both checking and unchecking store the add-to-sheet
            // preference.
            SchedulerApp.getDocument().getScheduleProp().setAddNewElements(target.isAddToSheetChecked());
        }
        catch (SelectionException ex) { }
    }
}
