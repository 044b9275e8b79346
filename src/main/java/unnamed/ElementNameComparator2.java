package unnamed;

import java.util.Comparator;

public final class ElementNameComparator2 implements Comparator {

    /**
     * Compare two elements based the element name.
     * @param object1 first element.
     * @param object2 second element.
     * @return the compare value.
     */
    @Override
    public int compare(Object object1, Object object2) {
    	try {
	        Element2 elementProps1 = (Element2) object1;
	        Element2 elementProps2 = (Element2) object2;
	
	        int result = 0;
	        // A null on either side compares equal. The result is multiplied by getSortDirection(1): a
	        // negative direction reverses the order, and zero makes every pair equal.
	        if(null != elementProps1 && null != elementProps2) {
		        result = ElementStore.compareElements(elementProps1, elementProps2);
		    	result *= ElementStore.getSortDirection(1);
	        }
	        
	        return result;
    	} catch (ElementNameException elemexp) {
			return 0;
		}
    }
}
