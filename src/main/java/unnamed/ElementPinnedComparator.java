package unnamed;

import java.util.Comparator;

public final class ElementPinnedComparator implements Comparator {
    /**
     * Compare two elements based on whether they are pinned.
     * @param object1 first element.
     * @param object2 second element.
     * @return the compare value.
     */
    @Override
    public int compare(Object object1, Object object2) {
    	Element2 elementProps1 = (Element2) object1;
        Element2 elementProps2 = (Element2) object2;
        int result = 0;
        
        if(null != elementProps1 && null != elementProps2) {
			boolean pinned1 = elementProps1.isBoardIdLocked();
			boolean pinned2 = elementProps2.isBoardIdLocked();
			// The locked board ID serves as the pinned flag. With type 8 sorting ascending, pinned elements sort after
			// unpinned ones; otherwise before. Results are only -1, 0 or 1.
			if(ElementStore.isSortAscending(8)) {
				if(pinned1 && !pinned2) result = 1;
				else if(pinned2 && !pinned1) result = -1;
			} else {
				if(pinned1 && !pinned2) result = -1;
				else if(pinned2 && !pinned1) result = 1;
			}				
		}
        return result;
    }
}
