/*
 * A label that watches the "ShootingDayCount" property and shows its target's day count with a
 * fixed suffix, hiding itself while there is no target.
 */
package unnamed;

public class ShootingDayCountLabel extends SheetObserver
{
    @Override
    public String watchedProperty()
    {
        return "ShootingDayCount";
    }
    
    
    @Override
    public void refresh()
    {
        AssignmentMapper current = getTarget();
        
        // Hidden while there is no target
        this.setVisible(current != null);
        
        if (current != null)
        {
            int day = 0;
            
            day = current.getDayCount();
            
            String plural = " shooting days";
            
            // The suffix is always plural, so a count of 1 shows as "1 shooting days".
            setText(day + plural);
        }
    }
}
