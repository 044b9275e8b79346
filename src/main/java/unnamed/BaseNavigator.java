/*
 * Walks the strip views held by an AssignmentMapper and keeps no position of its own, so callers
 * pass in the view to move from. getCurrentTask returns the first view, stepping over one leading
 * view of sheet type 3. setCurrentTask and insertBefore step one view forward or back, but only
 * from a view whose level equals the source's type code. The other methods repeat those steps
 * until they reach a view of sheet type 2 or run out. A NavigationException from the source turns
 * into a null result.
 */
package unnamed;

/**
 * Navigates the strip views held by an AssignmentMapper.
 */
public abstract class BaseNavigator implements TaskSource {
    
    /**
     * Set once by the constructor and read by every method, so each subclass decides what this
     * navigates through the mapper it passes in.
     */
    private AssignmentMapper source = null;

    public BaseNavigator(AssignmentMapper sr) {
        source = sr;
    }
    
    /**
     * Returns the first view of the source, skipping a leading area view.
     */
    @Override
    public StripView3 getCurrentTask() {
        try {
            if (!source.hasNodes()) {
                return null;
            }
            StripView3 sv = source.getFirst();            
            // Only one leading view is skipped; the view after it is returned as is, whatever its
            // sheet type.
            if (sv.getSheetType() == 3) {
                sv = source.getNext(sv);
            }
            return sv;
        }
        catch (NavigationException ex) {
            return null;
        }
    }

    /**
     * Returns the view after the given one if it belongs to this source.
     */
    @Override
    public StripView3 setCurrentTask(StripView3 lastStrip) {
        try { 
            // A view from another source gives null, which ends the loops below.
            if (lastStrip.getLevel() == source.getTypeCode()) {
                return source.getNext(lastStrip);
            }
            else {
                return null;
            }
        }
        catch (NavigationException ex) {
            return null;
        }
    }
    
    /**
     * Returns the view before the given one if it belongs to this source.
     */
    @Override
    public StripView3 insertBefore(StripView3 lastStrip) {
        try {
            if (lastStrip.getLevel() == source.getTypeCode()) {
                return source.getPrevious(lastStrip);
            }
            else {
                return null;
            }
        }
        catch (NavigationException ex) {
            return null;
        }
    }    
    
    @Override
    public StripView3 getPreviousTask() {
        try {
            if (source.hasNodes()) {
                // Unlike getCurrentTask, this does not skip a view of sheet type 3.
                return source.getLast();
            } else {
                return null;
            }
        }
        catch (NavigationException ex) {
            return null;
        }
    }
    
    @Override
    public StripView3 getNextTask() {
        try {
            StripView3 strip = getCurrentTask();
            // Example: views A(type 3), B(type 1), C(type 2): getCurrentTask gives B, one step
            // gives C, and C is returned.
            while ((strip != null) && (strip.getSheetType() != 2)) {
                strip = setCurrentTask(strip);
            }
            return strip;
        }
        catch (NavigationException ex) {
            return null;
        }
    }
    
    @Override
    public StripView3 insertAfter(StripView3 lastStrip) {
        try {
            StripView3 strip = setCurrentTask(lastStrip);
            // The search starts after lastStrip, so lastStrip itself is never returned.
            while ((strip != null) && (strip.getSheetType() != 2)) {
                strip = setCurrentTask(strip);
            }
            return strip;
        }
        catch (NavigationException ex) {
            return null;
        }
    }        
    
    @Override
    public StripView3 removeTask(StripView3 lastStrip) {
        StripView3 strip = insertBefore(lastStrip);
        // This is the backward match for insertAfter: it walks back from lastStrip to the nearest
        // earlier view of sheet type 2.
        while ((strip != null) && (strip.getSheetType() != 2)) {
            strip = insertBefore(strip);
        }
        return strip;        
        
    }
    @Override
    public StripView3 getLastTask() { 
        // Starts at the source's last view, so a last view of sheet type 2 is returned at once.
        StripView3 strip = getPreviousTask();
        while ((strip != null) && (strip.getSheetType() != 2)) {
            strip = insertBefore(strip);
        }
        return strip;    
    }    
    
}
