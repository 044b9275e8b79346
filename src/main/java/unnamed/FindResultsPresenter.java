package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.EventQueue;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

// presents find results in the windows that can show them
public class FindResultsPresenter
{
    private static final String TAG = "FindResultsPresenter";

    private static final int NONE = 0;
    
    // to manage the groupings
    private BitSet groupTypes;

    // to contain the windows used in this batch
    private ArrayList<ListSelectionHelper> windows = new ArrayList<ListSelectionHelper>();


    // first match found for each window; further matches are selected directly
    private HashMap<ListSelectionHelper, StripView3> matchByWindow;

    public FindResultsPresenter()
    {
	groupTypes = new BitSet();
	matchByWindow = new HashMap<ListSelectionHelper, StripView3>();	
    }

    // --display the matching strips either in the outline (right side)
    // or the boneyard (left) or both
    public void present2(FindResults results, int resultIndex) {
	final int beginIndex;
	final int endIndex;
	if (resultIndex < 0) {
	    beginIndex = 0;
	    endIndex = results.getLastIndex();
	}
	else {
	    beginIndex = resultIndex;
	    endIndex = resultIndex;
	}
	// initialize the bit set
	groupTypes.clear();
	
	for (int index = beginIndex; index <= endIndex; ++index) {
		// Records which group types (10, 20) occur in the range, which decides which windows are
		// forced open.
		groupTypes.set( results.getGroupType(index) );
	}

	windows.clear();
	// here is our filter for which tab we select or present
	// which window
	if (results.isUseSelection()) {
		addWindow(51, true);
		// In selection mode window 51 is always opened and the group bits are dropped, so 91 and
		// 115 are added only if already open.
		groupTypes.clear();
	}

	addWindow(91, groupTypes.get(10));
	addWindow(115, groupTypes.get(20));

	// we do not want to have a selection that is retained between states
	final ArrayList<ListSelectionHelper> allWindows = windows;
		
	for (ListSelectionHelper window : allWindows) {
	    // Clears the old selection in each window before the new matches are applied.
	    window.select(null);
	}
	// create the map to contain the matches possible
	matchByWindow.clear();
	
	for (int index = beginIndex; index <= endIndex; ++index) {
		StripView3 result = results.getResult(index);
		
		// in each view, see whether to select this result
		for (ListSelectionHelper window : allWindows) {
		    if ( window.isSelectable(result) ) {
		    	// single select
		    		if (matchByWindow.get(window) == null ) {
					matchByWindow.put(window, result);
				}
				else {
					window.select(result);
				}
			}	
		}
	}

	// --we select a single non-empty window tab
	final Runnable optionalSelect = new Runnable()
	{
	    @Override
	    public void run()
	    {
		ListSelectionHelper selectableWindow = null;
		for (ListSelectionHelper window : allWindows)
		{
		    // Runs later on the event queue and reads the shared windows list and map, so a
		    // further present2 call before it runs changes what it sees.
		    StripView3 candidate = matchByWindow.get(window);
		    if (candidate != null)
		    {
			window.select(candidate);
			if (selectableWindow == null)
			{
			    selectableWindow = window;
			}
		    }
		}
		if (selectableWindow != null)
		{
		    selectableWindow.toFront();
		    try {
			selectableWindow.setSelected(true);
		    } catch (PropertyVetoException ex) {
			Tracer.traceError("Can't select window", TAG, "present()", ex);
		    }
		}
	    } // run
	}; // optionalselect

	EventQueue.invokeLater(optionalSelect);
    }

    /**
     * With open true, a missing panel is created by switching the view mode; the result can still
     * be null.
     */
    public ListSelectionHelper getWindow(int type, boolean open) {
	FrameProxy window = SchedulerApp.getPanel(type);
	if (window == null && open) {
		SchedulerApp.ensureWindow(type);
		window = SchedulerApp.getPanel(type);
	}
	return (ListSelectionHelper) window;
    }
    private final void addWindow(int type, boolean open) {
	ListSelectionHelper win = getWindow(type, open);
	if (win != null) {
		windows.add(win);
	}
    }
    // --static accessors for the windows and matches
    public static ArrayList getWindows(FindResultsPresenter presenter)
    {
	return presenter.windows;
    }
    public static HashMap getMatches(FindResultsPresenter presenter)
    {
	return presenter.matchByWindow;
    }
}
