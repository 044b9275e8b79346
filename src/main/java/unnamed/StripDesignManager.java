package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Collection of the strip layouts of the current session, keyed by their unique keys, with
 * the key of the active layout and the sort settings for the layout table.
 */
public final class StripDesignManager {
  private String activeKey;
  private final HashMap<String, StripLayout> designs;

  private int sortColumn = 0;
  private int sortOrder = 0;
  private int sortMode = 1;

  public StripDesignManager() { designs = new HashMap<String, StripLayout>(); }

  /**
   * Stores the strip design under its unique key. If this replaces a different design, change 4
   * is fired for the replaced one; a design not already stored fires change 1.
   *
   * @param design a non-null strip design to add
   */
  public void addDesign(StripLayout design) {
    try {
      // The old entry is fetched before put so the replaced design can be reported. Re-adding the
      // same instance fires nothing; a replacement fires 4 for the old design, then 1 for the new
      // one.
      StripLayout existing = designs.get(design.getUniqueKey());
      designs.put(design.getUniqueKey(), design);
      if (existing != design) {
        if (null != existing) {fireChange(4, existing);}
        fireChange(1, design);
      }
    } catch (DesignMapException e) {}
  }

  /**
   * Removes the design with a matching key and fires change 2 if one was removed.
   */
  public void removeDesign(String key) {
    StripLayout design = designs.remove(key);
    if (null != design) {
      fireChange(2, design);
    }
  }

  /**
   * Removes the given design by its unique key.
   */
  public void deleteDesign(StripLayout design) {
    try {
      removeDesign(design.getUniqueKey());
    } catch (DesignMapException e) {}
  }

  /**
   * Returns whether a design is stored under the given key.
   */
  public boolean containsDesign(String key) {
    try {
      return designs.containsKey(key);
    } catch (DesignMapException e) {}
    return false;
  }

  /**
   * Returns whether any designs match a given target layout name.
   *
   * @param target the non-null String to check
   * @return true if any strip designs have the given target as their layout name (case-insensitive).
   */
  public boolean hasLayoutNamed(String target) {
    try {
      StripLayout[] layouts = getAllDesigns();
      for (StripLayout layout : layouts) {
        if (layout.getLayoutName().equalsIgnoreCase(target)) {return true;}
      }
    } catch (DesignMapException e) {}
    return false;
  }

  public boolean isActiveKey(String key) {
    // An empty or null key never matches, not even when both keys are empty.
    if (Utility.isEmpty(key) || Utility.isEmpty(activeKey)) {return false;}
    return key.equals(activeKey);
  }

  /**
   * Locates and returns any layout with the target name, doing a case-sensitive comparison for
   * matches. If no match, returns null.
   *
   * @param target is the layout name to find
   * @return the layout instance in this collection having the given name or null for no match
   */
  public StripLayout findByLayoutName(String target) {
    // The map's order is unspecified, so with duplicate names any one of them may be returned.
    StripLayout[] layouts = getAllDesigns();
    for (StripLayout layout : layouts) {
      if (layout.getLayoutName().equals(target)) {return layout;}
    }
    return null;
  }

  /**
   * Returns the design stored under the {@link #activeKey}, or null if no key is active.
   *
   * @return the strip design associated with the active design key
   */
  public StripLayout getActiveDesign() {
    try {
      return Utility.isEmpty(activeKey) ? null : designs.get(activeKey);
    } catch (DesignMapException e) {}
    return null;
  }

  /**
   * Returns the design stored under the given unique key.
   *
   * @param key the design's unique key.
   * @return the design to which the key maps, or <b>null</b> if there is no such mapping.
   */
  public StripLayout getDesign(String key) {
    try {
      return designs.get(key);
    } catch (DesignMapException e) {}
    return null;
  }

  /**
   * Returns the complete set of strip designs.
   */
  public StripLayout[] getAllDesigns() {
    try {
      return designs.values().toArray(new StripLayout[0]);
    } catch (DesignMapException e) {}
    return null;
  }

  /**
   * Creates a table model row corresponding to a strip layout.
   *
   * @param bean the runtime model object
   * @return A Vector containing property Objects
   */
  public Vector buildRow(Object bean) {
    try {
      // The active flag in column 5 comes from the session's manager, not from this instance.
      StripDesignManager designs = SchedulerApp.getDocument().getStripDesigns();
      Vector row = new Vector();
      StripLayout details = (StripLayout)bean;

      // Column 0 holds the key; getSortedDesigns maps the sorted rows back to designs through it.
      row.add(0, details.getUniqueKey());
      row.add(1, details.layoutName);
      row.add(2, (details.orientation == 0) ? "Vertical" : "Horizontal");
      // Sizes are shown with an inch mark, so 0.375 becomes 0.375".
      row.add(3, new String(String.valueOf(details.stripWidth) + "\""));
      row.add(4, new String(String.valueOf(details.stripHeight) + "\""));
      row.add(5, new Boolean(designs.isActiveKey(details.getUniqueKey())));
      return row;
    } catch (DesignMapException e) {}
    return null;
  }

  /**
   * Returns the designs in the order of their table rows sorted with the sort settings.
   */
  public StripLayout[] getSortedDesigns() {
    Vector rows = new Vector();

    for (StripLayout design : designs.values()) {
      rows.add(buildRow(design));
    }
    // Rows are sorted by sortOrder; any sortMode above 0 passes true to the comparator.
    Collections.sort(rows, new SortComparator(getSortOrder(), (getSortMode() > 0)));

    StripLayout[] results = new StripLayout[rows.size()];
    int cursor = 0;
    for (Vector row : (Vector<Vector>) rows) {
      StripLayout design = getDesign((String)row.get(0));
      results[cursor++] = design;
    }
    return results;
  }

  /**
   * The keys of the designs held by this manager.
   *
   * @return the list of strip layout keys or <b>null</b> if empty.
   */
  public ArrayList getKeys() {
    try {
      // Returns null rather than an empty list when there are no designs, and getActiveName checks
      // for that.
      return (designs.isEmpty() ? null : new ArrayList(designs.keySet()));
    } catch (DesignMapException e) {}
    return null;
  }

  /**
   * Returns the number of strip layouts in this collection.
   *
   * @return how many layouts are loaded by this manager
   */
  public int size() {
    try {
      return designs.size();
    } catch (DesignMapException e) {}
    return 0;
  }

  /**
   * Returns a List containing the font families referenced by all strip layouts.
   */
  public List getFontFamilies() {
    try {
      HashSet families = new HashSet();
      StripLayout[] areas = getAllDesigns();
      for (StripLayout area: areas) {
        families.addAll(area.getFontFamilies());
      }
      return new ArrayList(families);
    } catch (DesignMapException e) {}
    return null;
  }

  public String getActiveName() {
    // Falls back to the layout under the first key when no active design is found. The map's order
    // makes that choice arbitrary. With no designs the result is an empty string.
    String name = "";
    try {
      StripLayout layout = null;
      if (null != activeKey) {
        layout = getDesign(activeKey);
      }

      if (null != layout) {
        name = layout.layoutName;
      } else {
        ArrayList layouts = getKeys();
        if (null != layouts) {
          layout = getDesign((String)layouts.get(0));
          if (null != layout) {
            name = layout.layoutName;
          }
        }
      }
    } catch (Exception e) {
      Tracer.traceLabeled("StripDesigns", "Error in getting active strip layout!" + e);
    }
    return name;
  }

  /**
   * Sets the active strip layout to the first one it finds with matching name, or no layout when
   * the name is empty or does not match an existing strip layout.
   *
   * @param name the case-sensitive name of the target layout
   */
  public void activateByName(String name) {
    String key = null;
    if (!Utility.isEmpty(name)) {
      StripLayout layout = findByLayoutName(name);
      if (null != layout) {key = layout.getUniqueKey();}
    }
    applyActiveKey(key);
  }

  public String getActiveKey() { return this.activeKey; }

  /**
   * Sets the active key, or clears it when no design is stored under the key.
   *
   * @param key a (possibly not-yet mapped) key to assign to the active design
   */
  public void setActiveKey(String key) {
    // An unknown key clears the active design instead of storing a key with no design behind it.
    if (null == designs.get(key)) {key = null;}
    applyActiveKey(key);
  }

  private final void applyActiveKey(String key) {
    // Fires only on an actual change. Change 3 carries the design now under the key, or null if
    // none.
    if (!DisplayUtils.equalsSafe(key, activeKey)) {
      activeKey = key;
      fireChange(3, designs.get(activeKey));
      SchedulerApp.setDocumentModified(true);
    }
  }

  @Override
  public String toString() {
    try {
      return "designs = " + designs + "\n";
    } catch (DesignMapException e) {}
    return null;
  }

  public int getSortColumn() { return sortColumn; }
  public void setSortColumn(int column) {
    try {
      this.sortColumn = column;
    } catch (DesignMapException e) {}
  }

  public int getSortOrder() { return sortOrder; }
  public void setSortOrder(int order) {
    try {
      this.sortOrder = order;
    } catch (DesignMapException e) {}
  }

  public int getSortMode()  { return sortMode; }
  public void setSortMode(int mode)  {
    try {
      this.sortMode = mode;
    } catch (DesignMapException e) {}
  }

  private final void fireChange(int update, StripLayout layout) {
    try {
      // Posts the numeric change code to ScheduleListener2 subscribers, with this manager as the
      // event source.
      SchedulerApp.getComponentHelper().fireChange(ScheduleListener2.class, update, new ScheduleEvent(this, layout));
    } catch (DesignMapException e) {}
  }
}
