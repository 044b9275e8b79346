/*
 * Builds the Window menu afresh each time it opens: a menu listener calls refreshMenu, which
 * clears every item and re-adds the three command items, an optional item for the common panel and
 * one check item per open panel. The command items and the common item are created once in the
 * constructor and kept in fields, so their listeners survive each rebuild, while panel items are
 * made anew every time. Check marks follow SchedulerApp.getActivePanel by identity, and panels are
 * listed in title order.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public final class WindowMenu extends JMenu {
  private final SchedulerApp app;

  private final JMenuItem cascadeItem;
  private final JMenuItem tileVerticallyItem =
      new CommandMenuItem(this, "Tile Vertically",
          82, 86);
  private final JMenuItem closeAllItem;
  private ScheduleMenuItem commonItem;
  /**
   * Orders panels by getDisplayedTitle using String.compareTo, which is case-sensitive: titles b,
   * A and a sort as A, a, b.
   */
  private static Comparator scheduleComparator; 

  static {
    try {
      scheduleComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
          try {
            return nameOf(o1).compareTo(nameOf(o2));
          } catch (MenuException ex) {
            return 0;
          }
        }

        public boolean namesEqual(Object o1, Object o2) {
          try {
            return nameOf(o1).equals(nameOf(o2));
          } catch (MenuException ex) {
            return false;
          }
        }

        private final String nameOf(Object panel) {
          try {
            return ((FrameProxy)panel).getDisplayedTitle();
          } catch (MenuException ex) {
            return null;
          }
        }
      };
    } catch (MenuException ex) {
    }
  }

  /**
   * Exposes the same comparator that rebuildMenu sorts the panels with.
   */
  public static Comparator getComparator() {
    return scheduleComparator;
  }

  private final void setItemIcon(JMenuItem item,String imageLocation) {
    try {
      SchedulerApp.getInstance();
      item.setIcon(SchedulerApp.getIconLoader().getIcon(imageLocation));
    } catch (MenuException ex) {
    }
  }

  public WindowMenu(final SchedulerApp app, FrameProxy commonPanel) {
    setItemIcon(tileVerticallyItem,"Windows/Wnd_Tile_Vertically_L.gif");
    this.cascadeItem = new CommandMenuItem(this, "Cascade",
        83, 67);
    setItemIcon(cascadeItem,"Windows/Wnd_Cascade_L.gif");
    this.closeAllItem = new CommandMenuItem(this, "Close All",
        98, 65);
    setItemIcon(closeAllItem,"Windows/Wnd_Close_All_L.gif");

    // Without a common panel commonItem stays null, and rebuildMenu then leaves that item out.
    if (commonPanel != null) {
      this.commonItem = new ScheduleMenuItem(commonPanel);
    }
    this.app = app;
    setText("Window");

    // Cascade and tile go through static SchedulerApp methods; Close All is the one action that
    // uses the app instance passed in.
    cascadeItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          SchedulerApp.cascadeWindows();
        } catch (MenuException ex) {
        }
       }
      });

    tileVerticallyItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          SchedulerApp.tileVertically();
        } catch (MenuException ex) {
        }
       }
      });

    closeAllItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          app.closeAllWindows();
        } catch (MenuException ex) {
        }
      }
    });

    // Rebuilding when the menu opens means the entries match the panels open at that moment.
    addMenuListener(new MenuListener() {
      @Override
      public void menuCanceled(MenuEvent e) {
      }

      @Override
      public void menuDeselected(MenuEvent e) {
      }

      @Override
      public void menuSelected(MenuEvent e) {
        try {
          refreshMenu(WindowMenu.this);
        } catch (MenuException ex) {
        }
      }
    });
  }

  private final void rebuildMenu() {
    // Clears all items, including the fixed command items, which are re-added next in the same
    // order.
    removeAll();

    final FrameProxy selectedItem = SchedulerApp.getActivePanel();

    add(tileVerticallyItem);
    add(cascadeItem);
    add(closeAllItem);

    FrameProxy panels[] = SchedulerApp.getPanels();
    int count = panels.length;
    // The separator appears only when a common item or at least one panel item follows the command
    // items.
    if (count > 0 || commonItem != null) {
      addSeparator();
    }
    if (commonItem != null) {
      add(commonItem);
      // Checked only when the active panel is the very object this item was built for.
      commonItem.setState(selectedItem == commonItem.getSchedule());
      setItemIcon(commonItem,"Common/BlankIcon_S.gif");
    }

    Arrays.sort(panels, scheduleComparator);
    // The common item is not counted, so cascade and tile need at least two panels from getPanels;
    // with one or none they are disabled.
    cascadeItem.setEnabled(count > 1);
    tileVerticallyItem.setEnabled(count > 1);

    for (int i = 0; i < count; i++) {
      final ScheduleMenuItem item = new ScheduleMenuItem(panels[i]);
      item.setState(panels[i] == selectedItem);
      // Each panel's frame icon is scaled to 32 by 32 for its entry.
      item.setIcon(IconCache.scaleIcon(
          panels[i].getFrameIcon(), 32, 32));
      add(item);
    }
  }

  public static SchedulerApp getApp(WindowMenu menu) {
    return menu.app;
  }

  public static void refreshMenu(WindowMenu menu) {
    menu.rebuildMenu();
  }

  /**
   * One check item per panel. Choosing it passes that panel to SchedulerApp.movePanelToFront.
   */
  private static final class ScheduleMenuItem extends JCheckBoxMenuItem
      implements ActionListener {
    private final FrameProxy schedule;

    private ScheduleMenuItem(FrameProxy schedule) {
      super(schedule.getDisplayedTitle());
      this.schedule = schedule;
      addActionListener(this);
    }

    public FrameProxy getSchedule() {
      return schedule;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      try {
        SchedulerApp.movePanelToFront(schedule);
      } catch (MenuException ex) {
      }
    }
  }
}
