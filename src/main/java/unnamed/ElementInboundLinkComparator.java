package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Comparator;

/**
 * Match elements by inbound link count.
 */
public final class ElementInboundLinkComparator implements Comparator {

    /**
     * Compare two elements based on the number of inbound links.
     * @param object1 first element.
     * @param object2 second element.
     * @return the compare value.
     */
    @Override
    public int compare(Object object1, Object object2) {
    	Element2 elementProps1 = (Element2) object1;
        Element2 elementProps2 = (Element2) object2;

        int result = 0;
        // A null on either side compares equal. Orders by the size of getRehearsalEntries.
        // Example: 1 and 4 give -3, then multiplied by getSortDirection(15).
        if(null != elementProps1 && null != elementProps2) {
	        EntryRegistry linker = SchedulerApp.getDocument().getRedFlagEntries();
	        int inboundLinks1 = linker.getRehearsalEntries(elementProps1).size();
	        int inboundLinks2 = linker.getRehearsalEntries(elementProps2).size();
	        
	        result = inboundLinks1 - inboundLinks2;
	    	result *= ElementStore.getSortDirection(15);
	        
        }
        return result;
    }
}
