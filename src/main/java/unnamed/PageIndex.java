package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.TreeMap;

/**
 * Snapshot of the schedule frames' saved selections keyed by frame id, taken once at construction.
 */
public class PageIndex {

  private TreeMap<Integer, SelectionState2> pagesByIndex;

  public PageIndex() {
    AppWindowManager wm = SchedulerApp.getWindowManager();
    pagesByIndex = new TreeMap<Integer, SelectionState2>();
    
    for (AbstractSelectionModel p : wm.getScheduleFrames()) {
      // If two frames share an id, the frame listed later replaces the earlier one.
      pagesByIndex.put(wm.getFrameId(p), p.saveSelection());
    }
  }
  
  public SelectionState2 getPage(int id) {
    try {
    // An id not in the snapshot returns null.
    return pagesByIndex.get(id);
    }
    catch (LookupException4 le) {
      return null;
    }
  }
    
}
