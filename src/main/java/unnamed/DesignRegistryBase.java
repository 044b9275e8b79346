/*
 * Abstract ScheduleListener with empty handlers for item added, removed and changed events.
 */
package unnamed;

public abstract class DesignRegistryBase implements ScheduleListener
{
    @Override
    public void onItemAdded(ScheduleItem evt) {}
    @Override
    public void onItemRemoved(ScheduleItem evt) {}
    @Override
    public void onItemChanged(ScheduleItem evt) {}
   
}
