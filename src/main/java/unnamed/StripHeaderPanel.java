/*
 * Shows a header bar for one strip, with a day label on the left and a centre area holding a
 * red-flag icon and a date label. setSheet stores the strip and colours the panel from the strip.
 * It fills the labels from the active stripboard with a day number and shooting date, or
 * "Unscheduled", and sets the flag from red-flag entries on the strip's date. Pressing the header
 * shows highlight colours. Releasing it restores the strip colours and opens a panel chosen by
 * whether the board holds the strip as scheduled or unscheduled, then selects the strip there
 * later on the event thread.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputAdapter;

public class StripHeaderPanel extends JPanel {
  /**
   * The strip on display; null until setSheet, and read by the label, flag, colour and click code.
   */
  private Strip sheet;
  private JLabel dayLabel;
  private JLabel dateLabel;
  private JLabel titleLabel;
  private JPanel centerPanel;
  private JLabel flagLabel;
  private String tipText = "Click here to view strip in active stripboard";

  public StripHeaderPanel() {
    super();
    init();
  }

  /**
   * Preferred width 0 with height 30 lets the enclosing layout choose the width. The border is a
   * raised bevel with 5-pixel padding inside it.
   */
  private final void configure() {
    try {
      BorderLayout layout = new BorderLayout();
      layout.setVgap(0);
      this.setLayout(layout);
      this.setPreferredSize(new Dimension(0, 30));
      this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
      this.setOpaque(true);
      this.setToolTipText(tipText);
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * The flag starts with flagIcon(0), which returns null, so no flag shows until updateFlag runs.
   */
  private final void createLabels() {
    try {
      dayLabel = new JLabel();
      dayLabel.setOpaque(true);
      dateLabel = new JLabel();
      dateLabel.setOpaque(true);
      dateLabel.setHorizontalAlignment(SwingConstants.CENTER);
      this.add(dayLabel, BorderLayout.WEST);
      flagLabel = new JLabel("");
      FlagListener flagL = new FlagListener();
      flagLabel.addMouseListener(flagL);
      flagLabel.setIcon(flagIcon(0));
      FlowLayout flow = new FlowLayout();
      flow.setVgap(0);
      centerPanel = new JPanel();
      centerPanel.setLayout(flow);
      // The day label takes the west slot, and this centre panel takes the rest of the header.
      centerPanel.setSize(200, 14);
      centerPanel.add(flagLabel);
      centerPanel.add(dateLabel);
      this.add(centerPanel, BorderLayout.CENTER);
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * configure must run before createLabels, because the labels are added with BorderLayout
   * constraints that need the layout set first.
   */
  private final void init() {
    try {
      configure();
      createLabels();
      addMouseListener(new HeaderListener());
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * The day number comes from the strip's sequence, and the date is the DayBreak's shooting date
   * in the standard date format.
   */
  private final void showSheetDate(DayBreak tm) {
    try {
      dayLabel.setText("Day Number: " + sheet.getSequence());
      dateLabel.setText("Date: " + DateFormats.STANDARD_DATE.format(tm.getShootingDate()));
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * Shows "Unscheduled" when the strip has no node or an unscheduled node, and a blank label
   * otherwise.
   */
  private final void showUnscheduled(OutlineList _cursor) {
    StripView3 node = _cursor.findNodeFor(sheet);
    String unsc = "Unscheduled";
    String labeltext = "";
    if (node == null) {
      labeltext = unsc;
    } else {
      labeltext = node.isUnscheduled() ? unsc : "";
    }
    // The status text goes into the centre date label while the day label is cleared.
    dayLabel.setText("");
    dateLabel.setText(labeltext);
  }

  /**
   * Looks up the strip's node in the active board's scheduled list. When there is one, it looks
   * for a task whose id equals the strip's sequence, so sequence 3 means findTaskById(3). A found
   * task shows day and date; any other case falls to showUnscheduled. With no active board, the
   * labels are left as they were.
   */
  private final void updateLabels() {
    DayBreak t = null;
    Stripboard sched = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
    if (sched == null) {
      return;
    }
    OutlineList _cursor = sched.getScheduledList();
    StripView3 node = _cursor.findNodeFor(sheet);
    // t stays null on this path whatever the unscheduled list holds, so the labels end up reading
    // "Unscheduled".
    if (node == null) {
      BoneyardList mapper = sched.getUnscheduledList();
      if (mapper.findNodeFor(sheet) != null) {
        t = null;
      }
    } else {
      int TasksId = sheet.getSequence();
      t = _cursor.findTaskById(TasksId);
    }
    // When a node exists but no task matches the sequence, showUnscheduled reads "Unscheduled"
    // only if that node reports itself unscheduled; otherwise the label is blank.
    if (t != null) {
      showSheetDate(t);
    } else {
      showUnscheduled(_cursor);
    }
  }

  /**
   * Recolours the panel and both text labels; the flag label and the centre panel keep their
   * foreground.
   */
  public void setTextColor(Color c) {
    try {
      setForeground(c);
      dayLabel.setForeground(c);
      dateLabel.setForeground(c);
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * The labels are opaque and the centre panel covers the middle, so each needs its own background
   * to match the panel.
   */
  public void setBackgroundColor(Color c) {
    try {
      setBackground(c);
      dayLabel.setBackground(c);
      dateLabel.setBackground(c);
      centerPanel.setBackground(c);
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * Maps a flag count to an icon: 1 gives the single flag, 2 or more the multiple flag, and 0 or
   * less null, which clears the icon.
   */
  private final Icon flagIcon(int count) {
    if (count == 1) {
      return SchedulerApp.getIconLoader().getIcon("RedFlag/Red_Flag_Single_S.gif");
    } else if (count >= 2) {
      return SchedulerApp.getIconLoader().getIcon("RedFlag/Red_Flag_Multiple_S.gif");
    }
    return null;
  }

  /**
   * Counts the red-flag entries on date d whose getAddress2 is empty, but only while the registry
   * reports the strip occupied on d. With three entries, two of them with an empty address2, and
   * an occupied strip, the count is 2, which gives the multiple-flag icon. A null date or a null
   * list gives 0.
   */
  private final int countUnscheduled(Date d) {
    if (d == null) {
      return 0;
    }
    int count = 0;
    EntryRegistry store = SchedulerApp.getDocument().getRedFlagEntries();
    ArrayList flaglist = store.getEntriesOn(d);
    if (flaglist != null) {
      for (int i = 0; i < flaglist.size(); i++) {
        ReportSettings cs = (ReportSettings) flaglist.get(i);
        if (cs.getAddress2().equalsIgnoreCase("") && store.isOccupied(d, sheet)) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * Uses the document's highlight colours; it runs on mouse press until release restores the strip
   * colours.
   */
  private final void applyTheme() {
    try {
      ColorSettings scheme = SchedulerApp.getDocument().getColorSettings();
      Color fillcolor = scheme.getHiliteBackground();
      Color textcolor = scheme.getHiliteForeground();
      setBackgroundColor(fillcolor);
      setTextColor(textcolor);
    } catch (StripPanelGuardException ignored) {
    }
  }

  private final void updateFlag() {
    try {
      flagLabel.setIcon(flagIcon(countUnscheduled(sheet.getDate())));
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * The strip's text colour becomes the panel background and its back colour becomes the label
   * text, so the header shows the strip's colours swapped.
   */
  private final void applySheetTheme() {
    try {
      Color fillcolor = sheet.getBackColor();
      Color textcolor = sheet.getTextColor();
      setBackgroundColor(textcolor);
      setTextColor(fillcolor);
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * The day label is cleared first. A null strip returns at that point, so the date label and flag
   * keep their previous contents. Otherwise the steps run as colours, labels, flag, then a
   * synchronous repaint.
   */
  public void setSheet(Strip elem) {
    try {
      sheet = elem;
      dayLabel.setText("");
      if (elem == null) {
        return;
      }
      applySheetTheme();
      updateLabels();
      updateFlag();
      paintImmediately(this.getBounds());
    } catch (StripPanelGuardException ignored) {
    }
  }

  // Switches the view, then selects this strip's task once the panel is shown
  private final void openStrip(final int panelIndex) {
    try {
      SchedulerApp.ensureWindow(panelIndex);
      SwingUtilities.invokeLater(new Runnable() {
                                   @Override
                                   public void run() {
                                     // Runs later on the event thread and reads sheet at that
                                     // time, so a setSheet in between changes which strip gets
                                     // selected. A missing panel or strip does nothing.
                                     AbstractSelectionModel pah = (AbstractSelectionModel) SchedulerApp.getPanel(panelIndex);
                                     if (null != pah && null != sheet) {
                                       AssignmentMapper list = (AssignmentMapper) pah.getList();
                                       StripView3 t = list.findNodeFor(sheet);
                                       pah.selectItem(t, true);
                                     }
                                   }
                                 }

      );
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * Pressing the flag icon requests window 55, the same window ShowStripListAction opens.
   */
  class FlagListener extends MouseInputAdapter {
    public FlagListener() {
      super();
    }

    public void mousePressed(MouseEvent evt) {
      try {
        Object src = evt.getSource();
        SchedulerApp.ensureWindow(55);
      } catch (StripPanelGuardException ignored) {
      }
    }
  }

  /**
   * Static helpers that take the panel explicitly; the listeners reach the panel's private members
   * through them.
   */
  public static Strip getSheet(StripHeaderPanel $outer) {
    return $outer.sheet;
  }

  public static void applyTheme(StripHeaderPanel $outer) {
    $outer.applyTheme();
  }

  public static void applySheetTheme(StripHeaderPanel $outer) {
    $outer.applySheetTheme();
  }

  public static void openStripFor(StripHeaderPanel $outer, int panelIndex) {
    try {
      $outer.openStrip(panelIndex);
    } catch (StripPanelGuardException ignored) {
    }
  }

  /**
   * Press and release form a pair: press shows highlight colours and release restores the strip's
   * own colours before opening a view.
   */
  class HeaderListener extends MouseInputAdapter {
    public HeaderListener() {
      super();
    }

    public void mousePressed(MouseEvent me) {
      try {
        applyTheme(StripHeaderPanel.this);
      } catch (StripPanelGuardException ignored) {
      }
    }

    public void mouseReleased(MouseEvent me) {
      applySheetTheme(StripHeaderPanel.this);
      // With no active board, the colours are restored but no view is opened.
      Stripboard sched = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
      if (sched == null) {
        return;
      }
      // A strip that the schedule reports as neither scheduled nor unscheduled opens no view.
      if (sched.isScheduled(sheet)) {
        openStripFor(StripHeaderPanel.this, 91);
      } else if (sched.isUnscheduled(sheet)) {
        openStripFor(StripHeaderPanel.this, 115);
      }
    }
  }
}
