/*
 * Lets the user pick which records a report covers. A combo box offers ALL, Selected, Days, Dates,
 * Scenes and Sheets beside a from/to pair of text fields and a from/to pair of date fields.
 * Choosing an item runs rangeChangeListener, which saves or restores typed text through
 * switchSelection, shows either the text pair or the date pair, and binds the text fields to a
 * numeric or length-limited document for the chosen mode. loadRange and saveRange copy the choice
 * to and from a SchedulePrintViewModel, a nested renderer greys out disabled items, and
 * validateSelection falls back to ALL when the current item is disabled.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class RangeSelectionPanel extends JPanel {
   private static final LogService.Log logger;
   /**
    * Numeric documents built with bounds 1 and 99999, bound to the text fields while Days is
    * chosen.
    */
   private RangeDocument fromNumber = new RangeDocument(1, 99999);
   private RangeDocument toNumber = new RangeDocument(1, 99999);
   /**
    * Length-limited documents bound while Scenes (64) or Sheets (16) is chosen; the limit is set
    * again on every switch, because both modes share these two objects.
    */
   private FieldLimitDocument fromSelector = new FieldLimitDocument();
   private FieldLimitDocument toSelector = new FieldLimitDocument();
   private JComboBox rangeCombo = null;
   private LimitedTextField fromText;
   private LimitedTextField toText;
   private DateField fromDatePicker;
   private DateField toDatePicker;
   /**
    * Text kept while ALL or Selected empties the fields, and put back when a range type is picked
    * again.
    */
   private String savedFromText = "";
   private String savedToText = "";
   /**
    * Starts empty, which switchSelection treats as a range type rather than ALL or Selected, so
    * the first switch to ALL saves whatever the fields hold.
    */
   private String lastSelection = "";
   private RangeSelectionPanel.RangeItemRenderer renderer;
   /**
    * Runs on every combo selection. Typed text is saved or restored first, then visibility and
    * editability change, and last the text fields get the document for the new mode.
    */
   private ActionListener rangeChangeListener = new ActionListener() {
      public void actionPerformed(ActionEvent event) {
         // The listener is attached in buildLayout before the text and date fields exist, so any
         // event fired while items are being added returns here without doing anything.
         if (RangeSelectionPanel.getRangeCombo(RangeSelectionPanel.this) != null && RangeSelectionPanel.getFromText(RangeSelectionPanel.this) != null && RangeSelectionPanel.getToText(RangeSelectionPanel.this) != null) {
            if (RangeSelectionPanel.getFromDatePicker(RangeSelectionPanel.this) == null || RangeSelectionPanel.getToDatePicker(RangeSelectionPanel.this) == null) {
               return;
            }

            String selection = (String)RangeSelectionPanel.getRangeCombo(RangeSelectionPanel.this).getSelectedItem();
            if (selection == null) {
               return;
            }

            RangeSelectionPanel.applySelection(RangeSelectionPanel.this, selection);
            // ALL and Selected show both text fields read-only and hide the date fields; matching
            // ignores case, so "all" behaves like "ALL".
            if (selection.compareToIgnoreCase("ALL") == 0 || selection.compareToIgnoreCase("Selected") == 0) {
               RangeSelectionPanel.getFromDatePicker(RangeSelectionPanel.this).setVisible(false);
               RangeSelectionPanel.getToDatePicker(RangeSelectionPanel.this).setVisible(false);
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setVisible(true);
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setVisible(true);
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setEditable(false);
               RangeSelectionPanel.getFromDatePicker(RangeSelectionPanel.this).setEditable(false);
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setEditable(false);
               RangeSelectionPanel.getToDatePicker(RangeSelectionPanel.this).setEditable(false);
            } else if (selection.compareToIgnoreCase("Dates") == 0) {
               // Dates hides the text fields and shows editable date fields in their place.
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setEditable(false);
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setVisible(false);
               RangeSelectionPanel.getFromDatePicker(RangeSelectionPanel.this).setEditable(true);
               RangeSelectionPanel.getFromDatePicker(RangeSelectionPanel.this).setVisible(true);
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setEditable(false);
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setVisible(false);
               RangeSelectionPanel.getToDatePicker(RangeSelectionPanel.this).setEditable(true);
               RangeSelectionPanel.getToDatePicker(RangeSelectionPanel.this).setVisible(true);
            } else {
               // Days, Scenes, Sheets and any other string show editable text fields and hide the
               // date fields.
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setEditable(true);
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setVisible(true);
               RangeSelectionPanel.getFromDatePicker(RangeSelectionPanel.this).setEditable(false);
               RangeSelectionPanel.getFromDatePicker(RangeSelectionPanel.this).setVisible(false);
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setEditable(true);
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setVisible(true);
               RangeSelectionPanel.getToDatePicker(RangeSelectionPanel.this).setEditable(false);
               RangeSelectionPanel.getToDatePicker(RangeSelectionPanel.this).setVisible(false);
            }

            // Rebinding a validator may clear the field, so the current text is restored afterwards.
            String text;
            // Days turns on empty input for the 1..99999 numeric documents before binding them, so
            // a blank field is accepted.
            if (selection.compareToIgnoreCase("Days") == 0) {
               text = RangeSelectionPanel.getFromText(RangeSelectionPanel.this).getText();
               RangeSelectionPanel.getFromNumber(RangeSelectionPanel.this).setAllowEmpty(true);
               RangeSelectionPanel.getToNumber(RangeSelectionPanel.this).setAllowEmpty(true);
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setDocument(RangeSelectionPanel.getFromNumber(RangeSelectionPanel.this));
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setText(text);
               text = RangeSelectionPanel.getToText(RangeSelectionPanel.this).getText();
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setDocument(RangeSelectionPanel.getToNumber(RangeSelectionPanel.this));
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setText(text);
            } else if (selection.compareToIgnoreCase("Scenes") == 0) {
               // Scenes and Sheets bind the same selector documents and differ only in the length
               // limit, 64 for Scenes and 16 for Sheets; the limit is set before the document is
               // bound.
               text = RangeSelectionPanel.getFromText(RangeSelectionPanel.this).getText();
               RangeSelectionPanel.getFromSelector(RangeSelectionPanel.this).setMaxLengthAlt(64);
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setDocument(RangeSelectionPanel.getFromSelector(RangeSelectionPanel.this));
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setText(text);
               text = RangeSelectionPanel.getToText(RangeSelectionPanel.this).getText();
               RangeSelectionPanel.getToSelector(RangeSelectionPanel.this).setMaxLengthAlt(64);
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setDocument(RangeSelectionPanel.getToSelector(RangeSelectionPanel.this));
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setText(text);
            } else if (selection.compareToIgnoreCase("Sheets") == 0) {
               text = RangeSelectionPanel.getFromText(RangeSelectionPanel.this).getText();
               RangeSelectionPanel.getFromSelector(RangeSelectionPanel.this).setMaxLengthAlt(16);
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setDocument(RangeSelectionPanel.getFromSelector(RangeSelectionPanel.this));
               RangeSelectionPanel.getFromText(RangeSelectionPanel.this).setText(text);
               text = RangeSelectionPanel.getToText(RangeSelectionPanel.this).getText();
               RangeSelectionPanel.getToSelector(RangeSelectionPanel.this).setMaxLengthAlt(16);
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setDocument(RangeSelectionPanel.getToSelector(RangeSelectionPanel.this));
               RangeSelectionPanel.getToText(RangeSelectionPanel.this).setText(text);
            }

            // ALL, Selected and Dates leave the documents as they were; every handled change
            // reaches this log call.
            RangeSelectionPanel.getLogger().info("Record range");
         }
      }
   };

   /**
    * buildLayout must run first because the renderer wraps rangeCombo, which buildLayout creates;
    * the context decides whether "Selected" can be chosen.
    */
   public RangeSelectionPanel(Toggleable context) {
      this.buildLayout();
      this.renderer = new RangeSelectionPanel.RangeItemRenderer(this.rangeCombo, context);
      this.rangeCombo.setRenderer(this.renderer);
   }

   /**
    * Replaces the set of items drawn greyed out; isItemEnabled compares these names exactly, case
    * included.
    */
   public void setDisabledItems(String... items) {
      try {
         this.renderer.setDisabledItems(items);
      } catch (RangeException e) {
      }
   }

   private void buildLayout() {
      try {
         this.setLayout(new GridBagLayout());
         this.rangeCombo = new PopupComboBox();
         // Registered before the items and fields are created, so setup-time selection events
         // reach the listener, whose null checks skip them.
         this.rangeCombo.addActionListener(this.rangeChangeListener);
         this.rangeCombo.addItem("ALL");
         this.rangeCombo.addItem("Selected");
         this.rangeCombo.addItem("Days");
         this.rangeCombo.addItem("Dates");
         this.rangeCombo.addItem("Scenes");
         this.rangeCombo.addItem("Sheets");
         // ALL is the starting mode, and the read-only text fields and hidden date fields set at
         // the end of this method match it.
         this.rangeCombo.setSelectedItem("ALL");
         this.fromText = new LimitedTextField();
         this.toText = new LimitedTextField();
         this.fromText.setColumns(10);
         this.toText.setColumns(10);
         this.fromDatePicker = new DateField();
         this.toDatePicker = new DateField();
         // Date fields start at the active stripboard's calendar start date and at its end date.
         Stripboard stripboard = SchedulerApp.getDocument().getStripBoards().getActiveBoard();
         this.fromDatePicker.setDate(stripboard.getCalendar().getStartDate());
         this.toDatePicker.setDate(stripboard.getEndDate());
         GridBagHelper.addToGrid(this, new JLabel("Range:", SwingConstants.LEFT), 0, 0, 0, 0, 5, 0, "NW", 'H', 0.0D, 0.0D, 1, 1, 0, 0);
         GridBagHelper.addToGrid(this, this.rangeCombo, 0, 1, 0, 0, 0, 0, "W", 'H', 0.5D, 0.0D, 1, 1, 0, 0);
         GridBagHelper.addToGrid(this, new JLabel("From:"), 1, 1, 0, 8, 0, 0, "E", 'H', 0.5D, 0.0D, 1, 1, 0, 0);
         GridBagHelper.addToGrid(this, this.fromText, 2, 1, 0, 0, 0, 0, "NW", 'H', 0.5D, 0.0D, 1, 1, 0, 0);
         GridBagHelper.addToGrid(this, this.fromDatePicker, 3, 1, 0, 0, 0, 0, "NW", 'H', 0.5D, 0.0D, 1, 1, 0, 0);
         GridBagHelper.addToGrid(this, new JLabel("To:"), 4, 1, 0, 8, 0, 0, "E", 'H', 0.5D, 0.0D, 1, 1, 0, 0);
         GridBagHelper.addToGrid(this, this.toText, 5, 1, 0, 0, 0, 0, "NW", 'H', 0.5D, 0.0D, 1, 1, 0, 0);
         GridBagHelper.addToGrid(this, this.toDatePicker, 6, 1, 0, 0, 0, 0, "NW", 'H', 0.5D, 0.0D, 1, 1, 0, 0);
         this.fromText.setEditable(false);
         this.toText.setEditable(false);
         this.fromDatePicker.setVisible(false);
         this.toDatePicker.setVisible(false);
      } catch (RangeException e) {
      }
   }

   // Keeps the typed range while "ALL" or "Selected" is chosen and restores it when a range type is chosen again.
   private void switchSelection(String selection) {
      // For example, with "3" and "7" typed under Days, picking ALL saves both and clears the
      // fields, and picking Scenes next restores "3" and "7". Moving between two range types, such
      // as Days to Scenes, leaves the text as it is, and ALL to Selected changes nothing.
      if (this.lastSelection.compareToIgnoreCase("ALL") != 0 && this.lastSelection.compareToIgnoreCase("Selected") != 0) {
         if (selection.compareToIgnoreCase("ALL") == 0 || selection.compareToIgnoreCase("Selected") == 0) {
            this.savedFromText = this.fromText.getText();
            this.savedToText = this.toText.getText();
            this.fromText.setText("");
            this.toText.setText("");
         }
      } else if (selection.compareToIgnoreCase("ALL") != 0 && selection.compareToIgnoreCase("Selected") != 0) {
         this.fromText.setText(this.savedFromText);
         this.toText.setText(this.savedToText);
      }

      // Recorded on every call, so the next call compares against this selection.
      this.lastSelection = selection;
   }

   /**
    * Adds outside listeners to the combo and focus listeners to all four fields, alongside the
    * internal change listener, which stays registered.
    */
   public void addListeners(ActionListener actionListener, FocusListener focusListener) {
      try {
         this.rangeCombo.addActionListener(actionListener);
         this.fromText.addFocusListener(focusListener);
         this.toText.addFocusListener(focusListener);
         this.fromDatePicker.addFocusListener(focusListener);
         this.toDatePicker.addFocusListener(focusListener);
      } catch (RangeException e) {
      }
   }

   public void loadRange(SchedulePrintViewModel range) {
      try {
         // Selecting first lets the change listener switch fields and documents for the stored
         // mode, and the text and dates set afterwards overwrite any clearing or restoring it did.
         // JComboBox ignores an item that is not in its list, which leaves the current mode in
         // place.
         this.rangeCombo.setSelectedItem(range.getRangeSelection());
         this.fromText.setText(range.getRangeFrom());
         this.toText.setText(range.getRangeTo());
         this.fromDatePicker.setDate(range.getDateRangeFrom());
         this.toDatePicker.setDate(range.getDateRangeTo());
      } catch (RangeException e) {
      }
   }

   public void saveRange(SchedulePrintViewModel range) {
      try {
         // All five values are written whatever the mode, so the text and both dates are kept even
         // while hidden.
         range.setRangeSelection((String)this.rangeCombo.getSelectedItem());
         range.setRangeFrom(this.fromText.getText());
         range.setRangeTo(this.toText.getText());
         range.setDateRangeFrom(this.fromDatePicker.getDate());
         range.setDateRangeTo(this.toDatePicker.getDate());
      } catch (RangeException e) {
      }
   }

   public void validateSelection() {
      try {
         int selectedIndex = this.rangeCombo.getSelectedIndex();
         // Index -1 means nothing is selected; that or a disabled item falls back to ALL, which
         // isItemEnabled always accepts.
         if (selectedIndex < 0 || !this.renderer.isItemEnabled(this.rangeCombo.getItemAt(selectedIndex))) {
            this.rangeCombo.setSelectedItem("ALL");
         }
      } catch (RangeException e) {
      }
   }

   /**
    * Static accessors like this one give the anonymous change listener access to the panel's
    * fields and documents.
    */
   public static JComboBox getRangeCombo(RangeSelectionPanel panel) {
      return panel.rangeCombo;
   }

   public static LimitedTextField getFromText(RangeSelectionPanel panel) {
      return panel.fromText;
   }

   public static DateField getFromDatePicker(RangeSelectionPanel panel) {
      return panel.fromDatePicker;
   }

   public static LimitedTextField getToText(RangeSelectionPanel panel) {
      return panel.toText;
   }

   public static DateField getToDatePicker(RangeSelectionPanel panel) {
      return panel.toDatePicker;
   }

   /**
    * Lets the change listener run switchSelection on the given panel.
    */
   public static void applySelection(RangeSelectionPanel panel, String selection) {
      try {
         panel.switchSelection(selection);
      } catch (RangeException e) {
      }
   }

   public static RangeDocument getFromNumber(RangeSelectionPanel panel) {
      return panel.fromNumber;
   }

   public static RangeDocument getToNumber(RangeSelectionPanel panel) {
      return panel.toNumber;
   }

   public static FieldLimitDocument getFromSelector(RangeSelectionPanel panel) {
      return panel.fromSelector;
   }

   public static FieldLimitDocument getToSelector(RangeSelectionPanel panel) {
      return panel.toSelector;
   }

   public static LogService.Log getLogger() {
      return logger;
   }

   static {
      // Assigned through a local so the final logger is set exactly once, left null if the lookup
      // throws RangeException.
      LogService.Log created = null;
      try {
         created = LogService.getInstance().getLogger(RangeSelectionPanel.class);
      } catch (RangeException e) {
      }
      logger = created;
   }

   /**
    * Wraps the combo box's list rendering so that disabled items appear greyed and unhighlighted;
    * it holds the disabled names and an optional context that governs the "Selected" item.
    */
   private static class RangeItemRenderer extends ListRendererWrapper {
      private String[] disabledItems;
      private Toggleable reportContext;

      public RangeItemRenderer(JComboBox comboBox, Toggleable context) {
         super(comboBox, null);
         this.reportContext = context;
         // Starts with no disabled names, so only the context can disable an item until
         // setDisabledItems is called.
         this.disabledItems = new String[0];
      }

      public void setDisabledItems(String[] items) {
         try {
            // Stores a copy of the array, so later changes to the caller's array have no effect
            // here.
            this.disabledItems = items != null ? items.clone() : null;
         } catch (RangeException e) {
         }
      }

      @Override
      public Component renderDelegate(JList list, Object value, int index, boolean selected, boolean focused) {
         // A disabled item is passed on as not selected, so it is never drawn highlighted.
         if (!this.isItemEnabled(value)) {
            selected = false;
         }

         return super.renderDelegate(list, value, index, selected, focused);
      }

      public boolean isItemEnabled(Object value) {
         String item = value.toString();
         // ALL is checked first and is always enabled, even if it is listed as disabled.
         if (item.equals("ALL")) {
            return true;
         } else {
            String[] items = this.disabledItems;
            int count = items.length;

            // Exact, case-sensitive comparison against each disabled name.
            for(int index = 0; index < count; ++index) {
               String disabledItem = items[index];
               if (item.equals(disabledItem)) {
                  return false;
               }
            }

            if (this.reportContext == null) {
               return true;
            } else {
               // "Selected" is disabled only while the context is enabled and has no selection:
               // isEnabled true with hasSelection false gives false, and any other item reaching
               // this line gives true.
               return !value.toString().equalsIgnoreCase("Selected") || !this.reportContext.isEnabled() || this.reportContext.hasSelection();
            }
         }
      }

      @Override
      public void decorate(Component component, JList list, Object value, int index, boolean selected, boolean focused) {
         // Disabled items keep the list's normal background and take the look-and-feel's
         // List.disabledForeground colour.
         if (!this.isItemEnabled(value)) {
            component.setBackground(list.getBackground());
            component.setForeground(UIManager.getColor("List.disabledForeground"));
         }

      }
   }
}
