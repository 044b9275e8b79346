/*
 * Lists layout names in the design manager's sorted order and activates the layout whose name is
 * picked. A listener, registered only while the box is attached, reloads the items on refresh
 * events and restores the selection when a schedule opens.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Combo box listing the names of all strip layouts; selecting a name activates that layout.
 */
public class StripLayoutList extends AutoRefreshComboBox {
  /**
   * Listener that reloads the items or restores the selection on strip design events.
   */
  private ScheduleListener2 layoutListener = new ElementListenerBase() {
    @Override
    public void refreshState(ScheduleEvent e) {
      try {
        refreshItems();
      } catch (DesignException2 ex) {}
    }

    @Override
    public void scheduleOpened(ScheduleEvent e) {
      try {
        restoreSelection(false);
      } catch (DesignException2 ex) {}
    }
  };

  @Override
  public void onItemSelected(String name) {
    try {
      // Matching is case-sensitive, and an empty or unknown name clears the active layout.
      SchedulerApp.getDocument().getStripDesigns().activateByName(name);
    } catch (DesignException2 e) {}
  }

  @Override
  public void addNotify() {
    try {
      super.addNotify();
      // Registered after the peer exists and removed before it goes, so events never reach a
      // detached box.
      SchedulerApp.getComponentHelper().addListener(ScheduleListener2.class, layoutListener);
    } catch (DesignException2 e) {}
  }

  @Override
  public void removeNotify() {
    try {
      SchedulerApp.getComponentHelper().removeListener(ScheduleListener2.class, layoutListener);
      super.removeNotify();
    } catch (DesignException2 e) {}
  }

  @Override
  public void loadItems() {
    // Item order follows the design manager's sort settings, not the order the designs were added.
    StripLayout[] layouts = SchedulerApp.getDocument().getStripDesigns().getSortedDesigns();
    for (StripLayout layout : layouts) {
      addItem(layout.getLayoutName());
    }
  }

  @Override
  public String getPreferredItem() {
    try {
      StripLayout layout = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
      return (layout != null) ? layout.getLayoutName() : null;
    } catch (DesignException2 e) {}
    return null;
  }
}
