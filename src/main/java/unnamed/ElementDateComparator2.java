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
     * @see ColorLabelSpan#getEndDate()
     */
    @Override
    public int compare(Object object1, Object object2) {
    	// With no current board, every pair compares equal.
    	if(null == ColorLabelStore.getCurrentBoard()) return 0;
    	ColorLabel e1 = (ColorLabel)object1;
    	ColorLabel e2 = (ColorLabel)object2;
    	ColorLabelSpan span1 = ColorLabelStore.getCurrentBoard().getSpan(e1.getUniqueId());
    	ColorLabelSpan span2 = ColorLabelStore.getCurrentBoard().getSpan(e2.getUniqueId());
    	// Results are plus or minus this level, not a scaled difference, so a negative level
    	// reverses the whole order.
    	int compareDir = ColorLabelStore.getLevel(6);
    	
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
