/*
 * Keeps a most-recent-first list of schedule locations with a fixed number of slots, padded with
 * nulls, and persists it to Properties. addSchedule pushes a new location to the front and drops
 * the last slot, so the slot count stays the same; a location already present is returned without
 * moving it. saveTo and loadFrom pair up through indexed ScheduleName and scheduleDir keys, and
 * both skip entries whose file no longer exists. Listeners hear of changes only through removeAt,
 * which saveTo also calls.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RecentSchedules {
  /**
   * Slot count; the constructor fills this many nulls, so getCount reports it even before any
   * schedule is added.
   */
  private static final int maxSize = 4;

  private ArrayList recent = new ArrayList(maxSize);
  private ArrayList listeners = new ArrayList();

  public RecentSchedules() {
    for (int i = 0; i < maxSize; i++) {
      recent.add(null);
    }
  }

  public void addChangeListener(ChangeListener l) {
    try {
      listeners.add(l);
    } catch (RecentException ex) {
    }
  }

  public void fireStateChanged() {
    int size = listeners.size();
    if (size > 0) {
      // One event object is shared by every listener, and none is created when no listener is
      // registered.
      ChangeEvent event = new ChangeEvent(this);
      for (int i = 0; i < size; i++) {
        ChangeListener l = (ChangeListener)listeners.get(i);
        l.stateChanged(event);
      }
    }
  }

  public ScheduleLocation addSchedule(String dir, String name) {
    try {
      final ScheduleLocation location = new ScheduleLocation(dir, name);

      // Duplicates are found by equals and left where they are; moveScheduleToFront is the
      // separate call that reorders them.
      if (containsSchedule(location)) {
        return location;
      }
      // Dropping the last slot before inserting keeps the length unchanged: [A, B, C, D] plus E
      // gives [E, A, B, C].
      if (recent.size() > 0) {
        recent.remove(recent.size() - 1);
      }
      recent.add(0, location);

      return location;
    } catch (RecentException ex) {
      return null;
    }
  }

  private final boolean containsSchedule(ScheduleLocation location) {
    for (int i = 0; i < recent.size(); i++) {
      ScheduleLocation schedule = (ScheduleLocation)recent.get(i);
      if (schedule != null && schedule.equals(location)) {
        return true;
      }
    }
    return false;
  }

  public int getCount() {
    try {
      return recent.size();
    } catch (RecentException ex) {
      return 0;
    }
  }

  public boolean hasSchedules() {
    try {
      for (int i = 0; i < recent.size(); i++) {
        ScheduleLocation location = (ScheduleLocation)recent.get(i);
        if (location != null) {
          return true;
        }
      }
      return false;
    } catch (RecentException ex) {
      return false;
    }
  }

  public ScheduleLocation getSchedule(int index) {
    try {
      // Indexes at or beyond the end give null, the same answer as an empty slot.
      if (index >= recent.size()) {
        return null;
      }
      return (ScheduleLocation)recent.get(index);
    } catch (RecentException ex) {
      return null;
    }
  }

  /**
   * Moves an existing entry to the front.
   */
  public void moveScheduleToFront(ScheduleLocation location) {
    try {
      moveToFront(recent.indexOf(location));
    } catch (RecentException ex) {
    }
  }

  public void moveToFront(int position) {
    try {
      ScheduleLocation schedule = getSchedule(position);
      if (schedule == null) {
        return;
      }
      // Removing first and re-inserting at 0 shifts every entry that stood before position down by
      // one.
      recent.remove(position);
      recent.add(0, schedule);
    } catch (RecentException ex) {
    }
  }

  public void removeAt(int index) {
    try {
      // Unlike addSchedule this shrinks the list, and later adds keep the smaller length because
      // they drop one slot per insert.
      recent.remove(index);
      fireStateChanged();
    } catch (RecentException ex) {
    }
  }

  public void saveTo(Properties properties) {
    // Keys use the current index, so removals compact the numbering: with [A, missing B, C] the
    // keys become 0 for A and 1 for C.
    for (int i = 0; i < recent.size(); i++) {
      ScheduleLocation location = (ScheduleLocation)recent.get(i);
      if (location == null) {
        continue;
      }
      File file = new File(PathHelper.joinPath(location.getDirectory(), location.getName()));
      if (file.exists()) {
        properties.setProperty("ScheduleName" + i, location.getName());
        properties.setProperty("scheduleDir" + i, location.getDirectory());
      } else {
        removeAt(i);
        // the next entry has moved into this slot
        i--;
      }
    }
  }

  public void loadFrom(Properties properties) {
    // Walking from the last index down means key 0 is added last and ends at the front, so keys
    // 0=A and 1=B restore [A, B, ...].
    for (int i = recent.size() - 1; i >= 0; i--) {
      String name = properties.getProperty("ScheduleName" + i);
      String dir = properties.getProperty("scheduleDir" + i);
      if (name == null || dir == null || !new File(PathHelper.joinPath(dir, name)).exists()) {
        continue;
      }
      addSchedule(dir, name);
    }
  }

  @Override
  public String toString() {
    try {
      return recent.toString();
    } catch (RecentException ex) {
      return null;
    }
  }
}
