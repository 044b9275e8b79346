package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * Match by date
 */
public final class ElementDateComparator2 implements Comparator {

    /**
     * Compare two elements based on their schedule end dates.
     * @param object1 first element.
     * @param object2 second element.
     * @return the compare value.
     * @see DoodElementInfo#getEndDate()
     */
    @Override
    public int compare(Object object1, Object object2) {
    	// With no current board, every pair compares equal.
    	if(null == ElementStore.getCurrentBoard()) return 0;
    	Element2 e1 = (Element2)object1;
    	Element2 e2 = (Element2)object2;
    	DoodElementInfo span1 = ElementStore.getCurrentBoard().getColumnByName(e1.getName());
    	DoodElementInfo span2 = ElementStore.getCurrentBoard().getColumnByName(e2.getName());
    	// Results are plus or minus this direction, not a scaled difference, so a negative direction
    	// reverses the whole order.
    	int compareDir = ElementStore.getSortDirection(6);
    	
    	// A missing span orders before a present one when compareDir is positive. Missing end
    	// dates below are treated the same way.
    	if(null == span1 && null == span2) {
    		return 0;
    	} else if(null == span1 && null != span2) {
    		return -compareDir;
    	} else if(null != span1 && null == span2) {
    		return compareDir;
    	}
    	
        Date d1 = span1.getEndDate();
        Date d2 = span2.getEndDate();
        
        if(null == d1 && null == d2) {
    		return 0;
    	} else if(null == d1 && null != d2) {
    		return -compareDir;
    	} else if(null != d1 && null == d2) {
    		return compareDir;
    	}
        
        // Equal dates give 0 regardless of direction.
        if(d1.equals(d2)) return 0;
        
        return d1.before(d2)? -compareDir : compareDir;
    }
}
