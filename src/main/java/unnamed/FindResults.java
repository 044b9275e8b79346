/*
 * Holds the strips matched by a find, a cursor over them, and where outline matches end and
 * boneyard matches begin. search or addResults fill the list from the open document's active
 * stripboard. next, previous and removeResult move the cursor, and getGroupType tells which side a
 * result came from by comparing its index with groupBoundary. Both filling methods append to
 * results rather than replacing them; reset and clearResults are what empty it. Cursor moves and
 * reset finish by calling ScheduleTasks.applyMainStates.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindResults {
	/**
	 * Cursor into results, -1 when nothing is current; only 0 to size-1 names a real result, which
	 * hasCurrent checks.
	 */
	private int currentIndex = -1;
	private ArrayList<StripView3> results = new ArrayList<StripView3>();
	/**
	 * Gets one entry per result only in addResults; the table branch of search adds results
	 * without adding anything here.
	 */
	private ArrayList<SortSelectCriteria> sources = new ArrayList<SortSelectCriteria>();
	private OutlineList elementLookup = new OutlineList();
	private boolean useSelection = false;
	/**
	 * Count of leading results that came from the outline: search sets it to the outline match
	 * count, addResults to the whole list size.
	 */
	private int groupBoundary;
		
	private static final LogService.Log log = LogService.getInstance().getLogger(FindResults.class);
	
	public void reset() {
		currentIndex = -1;
		results.clear();
		ScheduleTasks.applyMainStates();
	}
	
	public boolean hasCurrent() {
		return (results.size() > 0 && currentIndex >= 0 && currentIndex < results.size());
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public void clearResults() {
		results.clear();
	}
	
	public void clearSources() {
		sources.clear();
	}
	
	public int getLastIndex() {
		// Returns -1 for an empty list.
		return results.size() - 1;
	}

	public boolean hasNext() {
		// Also true while currentIndex is -1 and at least one result exists, so next then moves to
		// index 0.
		if (currentIndex < results.size() - 1 )
			return true;
		return false;
	}

	public Strip next() {
		// Example: with 3 results and currentIndex 2, 2 >= 2 so null is returned and the cursor
		// stays; with no results, -1 >= -1 also returns null.
		if (currentIndex >= results.size() - 1)
			return null;
		currentIndex++;
		ScheduleTasks.applyMainStates();
		return getCurrent();
	}
	
	public boolean hasPrevious() {
		if (currentIndex > 0 )
			return true;
		return false;
	}
	
	public Strip previous() {
		// At index 0 or -1 there is no earlier result, so null comes back and the cursor does not
		// move.
		if (currentIndex <= 0)
			return null;
		currentIndex--;	
		ScheduleTasks.applyMainStates();
		return getCurrent();
	}
	
	public Strip getCurrent() {
		StripView3 sv = getCurrentResult();
		if (sv != null)
			return sv.getStrip();
		return null;
	}
	
	public StripView3 getCurrentResult() {
		return getResult(currentIndex);
	}
	
	public StripView3 getResult(int index) {
		if (index >= 0 && index < results.size())
			return results.get(index);
		return null;
	}
		
	// 10 for results before the group boundary (outline), 20 for the rest (boneyard)
	public int getGroupType(int index) {
		// Example: groupBoundary 3 gives 10 for indexes 0 to 2 and 20 for 3 onward; any negative
		// index also gives 10.
		if (index < groupBoundary)
			return 10;
		return 20;
	}
	
	// gather the matches from OutlineList or BoneyardList
	private final List<StripView3> collectMatches(AssignmentMapper parent, SortSelectCriteria source) {		
        ArrayList<StripView3> items = new ArrayList<StripView3>(); 
        
        // Only the nodes parent.collectNodes(true) returns are scanned; a null list yields an
        // empty result and null entries are skipped.
        ArrayList<StripView3> selected = parent.collectNodes(true);
        if (selected != null) {
        	for (int i = 0; i < selected.size() ; ++i) {
        		StripView3 svx = selected.get(i);
        		if (null != svx && 
        			SheetList.matchesFilter(svx.getStrip(), source) )
				items.add(svx);
        	}
        }
        return items;
	}
		
	public void addResults(SheetList restricted, SortSelectCriteria source) {
		ArrayList<Object> allSheets = restricted.getSheets();
		if (allSheets == null)
			return;
        // If any of the sheets, the open document, the active board or its scheduled list is
        // missing, the call returns with nothing added.
        if (SchedulerApp.isDocumentOpen() == false) {
        	return;
        } 
        OutlineList listOfTopLevel = null;
        StripBoards boards = SchedulerApp.getDocument().getStripBoards();
        if (null != boards) {
        	Stripboard board = boards.getActiveBoard();
        	if (null != board) {
        		listOfTopLevel = board.getScheduledList();
        	}
        }
        if (null == listOfTopLevel) {
        	return;
        }
        
        // sheet list here, scan all nodes and find map of strip to view
		for (int i = 0; i < allSheets.size(); ++i) {
			StripView3 node = null;
			Object next = allSheets.get(i);
			// Sheets may hold views directly or bare strips; a strip is mapped to its view in the
			// scheduled list, and strips not found there are skipped.
			if (next instanceof StripView3) {
				node = (StripView3) next;
			}
			else if (next instanceof Strip) {
				node = listOfTopLevel.findNodeFor((Strip) next);
			}
			if ( node != null) {
				if (SheetList.matchesFilter(node.getStrip(), source)) {
					if (null != node) {
						results.add(node);
						sources.add(source);
						// Set on every match, so adding anything puts the cursor back on the first
						// result.
						currentIndex = 0;
					}
				}
			}
		}
		// Set after the loop to the full size, so every result in the list, earlier ones included,
		// counts as group 10.
		groupBoundary = results.size();
	}	
	
	public boolean search(SortSelectCriteria source) {
		// The cursor is reset but results are not cleared, so new matches are appended to any left
		// from an earlier call.
		currentIndex = -1;
        if (SchedulerApp.isDocumentOpen()) {
            // we'll order by the sort order from boneyard or outline
            SheetList sheetList = SchedulerApp.getDocument().getBreakdownSheets();
            if (useSelection) {
            	// The sort that follows covers the whole list, older entries included, using the
            	// sheet list's comparator.
            	addResults(sheetList, source);
            	// sort them all by the sheet list's comparator
            	Collections.sort(results, sheetList.getSortComparator());
            }
            else {
            	// Table type 10 collects outline matches, 20 boneyard matches and 0 both; any
            	// other value collects none.
            	int tableId = source.getTableType();
                StripBoards boards = SchedulerApp.getDocument().getStripBoards();
                Stripboard board = boards.getActiveBoard();
                if (null == board)
                	return false;
                // The scheduled list is searched as the outline, the unscheduled list as the
                // boneyard.
                OutlineList rightLoaded = board.getScheduledList();
                BoneyardList leftLoaded = board.getUnscheduledList();
                // issue empty list for right or left
                List<StripView3> selectedOutline = Collections.emptyList();
                List<StripView3> selectedBoneyard = Collections.emptyList();
                
                if (tableId == 10 || tableId == 0) {
                	selectedOutline = collectMatches(rightLoaded, source);
                	// collectMatches returns a fresh ArrayList, so sorting it in place works.
                	Collections.sort(selectedOutline, sheetList.getSortComparator());
                }
                if (tableId == 20 || tableId == 0) {
                	// boneyard matches are not sorted
                	selectedBoneyard = collectMatches(leftLoaded, source);
                }
                // Set to 0 even when nothing matched; the return value then depends on
                // results.size().
                currentIndex = 0;
                results.addAll(selectedOutline);
                results.addAll(selectedBoneyard);
                // Example, starting from an empty list: 3 outline and 2 boneyard matches give
                // indexes 0 to 2 group 10 and 3 to 4 group 20.
                groupBoundary = selectedOutline.size();
        	}
        } // document open
        ScheduleTasks.applyMainStates();
    	log.info("Find all seacrching finshed");
        return (currentIndex >= 0 && results.size() != 0);
    }
	
    public ArrayList<StripView3> getResults() {
    	// Returns the live field, not a copy, so changes made by callers change what the cursor
    	// walks.
    	return results;
    }
    public ArrayList<SortSelectCriteria> getSources() {
    	return sources;
    }
    public int getResultCount() {
    	if (null != results)
    		return results.size();
    	return 0;
    }
	
    public boolean isUseSelection() {
        return useSelection;
    }
    public void setUseSelection(boolean value) {
        useSelection = value;
    }

	/**
	 * Later results shift down by one; when the current result is removed the cursor stays on the
	 * following result, or moves back if there is none.
	 */
	public void removeResult(int index) {
		// An index outside the list throws IndexOutOfBoundsException from ArrayList. Example: 3
		// results, cursor 2, remove 2: the size becomes 2, nothing follows the cursor, so previous
		// moves it to 1.
		results.remove(index);
		if (index == currentIndex) {
			if (currentIndex < results.size()) {
				// the following result has shifted into the cursor's place
				ScheduleTasks.applyMainStates();
			}
			else if (hasPrevious()) {
				previous();
			}
			else {
				// Reached when the only remaining result was removed; cursor 0 over an empty list
				// makes hasCurrent false.
				currentIndex = 0;
			}
		}
	}
}
