package unnamed;

import java.util.Comparator;

/**
 * Compare two element nodes based on the current orders. 
 */
public final class ElementPositionComparator implements Comparator {

    /**
     * Compare two elements based on their order.
     * @param object1 first element.
     * @param object2 second element.
     * @return the compare value.
     * @see Element2#getOrder()
     */
    @Override
    public int compare(Object object1, Object object2) {
    	try {
	    	Element2 elementProps1 = (Element2)object1;
	    	Element2 elementProps2 = (Element2)object2;
	
	        int result = 0;
	        // A null on either side compares equal. Example: orders 2 and 5 give -3, then
	        // multiplied by getSortDirection(4), whose sign sets the direction.
	        if(null != elementProps1 && null != elementProps2) {
		        int position1 = elementProps1.getOrder();
		        int position2 = elementProps2.getOrder();
				int rawDiff = position1 - position2;
				result = rawDiff;
				result *= ElementStore.getSortDirection(4);
	    	}
	        return result;
    	} catch (PositionException2 elemexp) {
			return 0;
		}
    }
}
