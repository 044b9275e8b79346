/*
 * A StripListener that adds itself to, and removes itself from, the application's component
 * helper. Removal events call notifyAfter, moves and changes call notifyBefore and then
 * notifyAfter, and additions do nothing. Both hooks are empty here, so an overriding subclass
 * decides what each event does.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class Registration implements StripListener
{
    public Registration()
    {
    }
    
    
    /**
     * Returns this so the call can be chained after construction, or null if AppRuntimeException2
     * is thrown.
     */
    public Registration register()
    {
        try
        {
            SchedulerApp.getComponentHelper().addListener(StripListener.class, this);
            return this;
        }
        catch (AppRuntimeException2 e)
        {
            return null;
        }
    }
    
    
    /**
     * Returns this, or null on AppRuntimeException2, in the same way as register.
     */
    public Registration unregister()
    {
        try
        {
            SchedulerApp.getComponentHelper().removeListener(StripListener.class, this);
            return this;
        }
        catch (AppRuntimeException2 e)
        {
            return null;
        }
    }
    
    
    @Override
    public void stripAdded(CalendarFormatEvent event)
    {
    }
    
    
    @Override
    public void stripRemoved(CalendarFormatEvent event)
    {
        try
        {
            notifyAfter(event);
        }
        catch (AppRuntimeException2 sre)
        {
        }
    }
    
    
    @Override
    public void stripMoved(CalendarFormatEvent event)
    {
        try
        {
            // Before always runs first; if it throws AppRuntimeException2, notifyAfter is skipped.
            notifyBefore(event);
            notifyAfter(event);
        }
        catch (AppRuntimeException2 sre)
        {
        }
    }
    
    
    @Override
    public void stripChanged(CalendarFormatEvent event)
    {
        try
        {
            notifyBefore(event);
            notifyAfter(event);
        }
        catch (AppRuntimeException2 sre)
        {
        }
    }
    
    
    public void notifyBefore(CalendarFormatEvent event)
    {
    }
    
    
    public void notifyAfter(CalendarFormatEvent event)
    {
    }
}
