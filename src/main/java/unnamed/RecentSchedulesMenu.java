package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Show recently opened schedules in a menu.
 *
 */
public class RecentSchedulesMenu extends JMenu implements ChangeListener
{
 
    public RecentSchedulesMenu()
    {
        // The menu registers for change events from the recent documents plugin, so every change
        // rebuilds the item list.
        super(Messages.translate("MENU_FILE_RECENT_SCHEDULES")); //$NON-NLS-1$

        RecentSchedules plugin = SchedulerApp.getRecentSchedules();
        plugin.addChangeListener(this);

        // Build the items.
        rebuildItems();
    }

    /**
     * Handle change events.
     */
    @Override
    public void stateChanged(ChangeEvent event)
    {
        rebuildItems();
    }

    
    /**
     * Add menu items to a menu that reflect the current
     * contents of the recent documents plug in.
     *
     */
    private final void rebuildItems()
    {
        RecentSchedules plugin = SchedulerApp.getRecentSchedules();


        // Old items are cleared first so that a rebuild does not stack new items on old ones.
        removeAll();

        // With no recent schedules the menu stays empty and disabled.
        if (plugin.hasSchedules() == true) {
            setEnabled(true);

            CommandMenuItem item;
            ScheduleLocation scheduleLoc = null;

            int cnt = plugin.getCount();

            // The item id follows the plugin index, not the count of items added. The entry at
            // index 2 always gets 202, even when the entry at index 1 was null and skipped.
            for (int i = 0; i < cnt; ++i) {
                scheduleLoc = plugin.getSchedule(i);

                if (scheduleLoc != null) {
                    // Add the item to the recent menu.
                    item = new CommandMenuItem(
                        this,
                        PathHelper.joinPath(
                            scheduleLoc.getDirectory(),
                            scheduleLoc.getName()),
                        200 + i);

                    //Add the Schedule App. to the CommandMenuItem
                    item.addPropertyChangeListener(SchedulerApp.getInstance());  
                }
            }
        } else {
            setEnabled(false);
        }
    }
}
