/*
 * Builds the proofsheet print options form and moves its values to and from the shared settings
 * object. The constructor lays out the rows first. It then copies the stored report type,
 * page-break flag, font, day-break flag and images-per-page into the controls, while the field
 * check boxes read their state as they are created. applySettings writes the controls back and
 * returns that same shared object, and removeNotify calls it, so removing the panel stores the
 * choices. The embedded range panel is copied out separately through writeRange, and configurePage
 * stores a page format handed in through the PageFormatCallback interface.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.scheduler.ui.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for the proofsheet print options. Every instance reads and writes one shared static
 * AttributeSet2, so choices made in one panel carry over to the next one opened.
 */
public class PrintSettingsPanel extends JPanel implements PageFormatCallback {
   /**
    * Created once in the static initializer at the bottom of the class; every read and write of
    * settings in this class goes through it.
    */
   private static final AttributeSet2 settings;
   /**
    * Supplies the font name and size pickers shown in the font row; its value is what
    * applySettings saves as the font under FIELD_KEY.
    */
   private FontSetterAction fontSetup;
   /**
    * fieldBoxes and fieldNames are parallel lists that createFieldBox always fills together, so
    * the box at index i belongs to the key at index i; applySettings relies on this pairing.
    */
   private ArrayList<JCheckBox> fieldBoxes;
   private ArrayList<String> fieldNames;
   private JCheckBox pageBreakBox;
   private JCheckBox dayBreakBox;
   private JRadioButton sheetButton;
   private JRadioButton dayButton;
   private JButton daySettingsButton;
   /**
    * Empty text stands for a stored value of 0, both when loading in the constructor and when
    * saving in applySettings.
    */
   private JTextField imagesPerPageField;
   /**
    * Created in buildRangePanel; its choice is not kept in the shared settings and leaves this
    * panel only through writeRange.
    */
   private RangeSelectionPanel rangePanel;

   public PrintSettingsPanel() {
      this.fieldNames = new ArrayList();
      this.fieldBoxes = new ArrayList();
      this.fontSetup = new FontSetterAction(fontSizes());
      // Must run before the lines below, because they set state on controls that buildLayout
      // creates; createFieldBox also reads the stored field list during this call.
      this.buildLayout();
      this.pageBreakBox.setSelected(settings.isPageBreakEnabled());
      this.fontSetup.setFont(settings.getStyle(AttributeSet2.FIELD_KEY).getFont());
      // Report type 1 selects the Sheet button and 9 selects the Day button; any other stored
      // value leaves both unselected.
      this.sheetButton.setSelected(settings.getReportType() == 1);
      this.dayButton.setSelected(settings.getReportType() == 9);
      this.dayBreakBox.setSelected(settings.isIncludeDayBreaks());
      // The day-break settings button starts enabled only when day breaks are on, and the check
      // box listener keeps it in step afterwards.
      this.daySettingsButton.setEnabled(this.dayBreakBox.isSelected());
      int imagesPerPage = settings.getImagesPerPage();
      // A stored 0 shows as an empty field, so 0 gives "" and 6 gives "6".
      if (imagesPerPage == 0) {
         this.imagesPerPageField.setText("");
      } else {
         this.imagesPerPageField.setText(String.valueOf(imagesPerPage));
      }

   }

   public AttributeSet2 applySettings() {
      // Any state other than Sheet being selected, including neither button selected, is saved as
      // report type 9.
      if (this.sheetButton.isSelected()) {
         settings.setReportType(1);
      } else {
         settings.setReportType(9);
      }

      settings.setIncludeDayBreaks(this.dayBreakBox.isSelected());
      // Reads the report type and day-break flag back from settings, so it must follow the two
      // setters above; the banner flag is used as stored because this panel has no control for it.
      settings.setFilter(ReportColumns.create(settings.getReportType(), settings.isIncludeDayBreaks(), settings.isIncludeBanners()));
      ArrayList displayedFields = new ArrayList();
      int count = this.fieldBoxes.size();

      // Collects the keys of checked boxes in their creation order; with all sixteen boxes
      // cleared, an empty list is stored.
      for(int index = 0; index < count; ++index) {
         JCheckBox fieldBox = this.fieldBoxes.get(index);
         if (fieldBox.isSelected()) {
            displayedFields.add(this.fieldNames.get(index));
         }
      }

      // The checked keys go through setIgnoredFields, and createFieldBox reads the same list to
      // check the boxes, so the checked state round-trips unchanged.
      settings.setIgnoredFields(displayedFields);
      settings.setStyle(AttributeSet2.FIELD_KEY, new FontSetting((Font)this.fontSetup.getValue2(), 20));
      settings.setPageBreakEnabled(this.pageBreakBox.isSelected());
      String imagesText = this.imagesPerPageField.getText();
      // Reset to 0 first so an empty field stores 0; non-empty text goes through Integer.parseInt,
      // so it must hold a decimal int, for example "12" stores 12.
      settings.setImagesPerPage(0);
      if (imagesText.length() != 0) {
         settings.setImagesPerPage(Integer.parseInt(imagesText));
      }

      // Returns the shared instance itself, so callers see later changes made by any panel.
      return settings;
   }

   /**
    * Stores the page format in the shared settings, where the Page Setup button reads it back.
    */
   @Override
   public void configurePage(PageFormat format) {
      try {
         settings.setPageFormat(format);
      } catch (PanelException e) {
      }
   }

   public void removeNotify() {
      // Runs applySettings whenever the panel is removed from its displayable parent, so removal
      // stores the current choices without a separate save call.
      try {
         this.applySettings();
         super.removeNotify();
      } catch (PanelException e) {
      }
   }

   /**
    * Copies the range panel's current choice into the given SchedulePrintViewModel.
    */
   public void writeRange(SchedulePrintViewModel range) {
      try {
         this.rangePanel.saveRange(range);
      } catch (PanelException e) {
      }
   }

   private void buildLayout() {
      try {
         // Vertical BoxLayout with a 10-pixel empty border on each side; rows are stacked top to
         // bottom in the order of the add calls below.
         this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
         this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
         this.add(this.buildReportByRow());
         this.pageBreakBox = new JCheckBox("Page Break on Each Sheet/Day");
         this.add(this.wrapWithGlue(this.pageBreakBox));
         this.add(this.buildSpacer());
         this.add(this.buildFontRow());
         this.add(this.buildSpacer());
         this.add(this.buildImagesRow());
         this.add(this.buildSpacer());
         this.add(this.buildFieldsPanel());
         this.add(this.buildSpacer());
         this.add(this.buildRangePanel());
         // Creates dayBreakBox and daySettingsButton, which the constructor uses after buildLayout
         // returns, and also adds the Page Setup button.
         this.add(this.buildDayBreakRow());
         // Absorbs spare height so the rows stay packed at the top at their preferred sizes.
         this.add(Box.createVerticalGlue());
      } catch (PanelException e) {
      }
   }

   private Component buildReportByRow() {
      try {
         // Box(0) lays children out along BoxLayout.X_AXIS as a horizontal row; Box(1) used
         // elsewhere in this class is a vertical column.
         Box row = new Box(0);
         row.add(new JLabel("Report By: "));
         // The group makes Sheet and Day mutually exclusive; neither is selected until the
         // constructor applies the stored report type.
         ButtonGroup group = new ButtonGroup();
         this.sheetButton = new JRadioButton("Sheet");
         group.add(this.sheetButton);
         row.add(this.sheetButton);
         this.dayButton = new JRadioButton("Day");
         group.add(this.dayButton);
         row.add(this.dayButton);
         row.add(Box.createHorizontalGlue());
         return row;
      } catch (PanelException e) {
         return null;
      }
   }

   private Component buildFontRow() {
      try {
         Box row = new Box(0);
         // Both pickers belong to fontSetup, whose value applySettings saves as the field font.
         row.add(this.toComponent(this.fontSetup.getFontNamePicker()));
         row.add(this.toComponent(this.fontSetup.getFontSizePicker()));
         row.add(Box.createHorizontalGlue());
         return row;
      } catch (PanelException e) {
         return null;
      }
   }

   private Component buildImagesRow() {
      try {
         this.imagesPerPageField = new JTextField() {
            // Capping the maximum at the preferred size stops BoxLayout from stretching the field
            // across the row, so setColumns(4) fixes its width.
            public Dimension getMaximumSize() {
               return this.getPreferredSize();
            }
         };
         this.imagesPerPageField.setColumns(4);
         // Validator bounds are 1 and Integer.MAX_VALUE with empty text allowed, which matches the
         // convention that empty means 0 when loading and saving.
         BoundedIntDocument imagesValidator = new BoundedIntDocument(1, Integer.MAX_VALUE);
         imagesValidator.setAllowEmpty(true);
         imagesValidator.configure(this.imagesPerPageField);
         Box row = new Box(0);
         row.add(new JLabel("Preferred # of Images per Page: "));
         row.add(this.imagesPerPageField);
         row.add(Box.createHorizontalGlue());
         return row;
      } catch (PanelException e) {
         return null;
      }
   }

   /**
    * Two columns of eight checkboxes. The strings are the field keys stored in the settings' field list;
    * the visible text comes from AttributeSet2.getFieldLabel.
    */
   private Component buildFieldsPanel() {
      try {
         Box leftColumn = new Box(1);
         // Each createFieldBox call also appends to the parallel lists, so the order of these
         // calls fixes the order of the keys saved in applySettings.
         leftColumn.add(this.createFieldBox("AttachmentDescription"));
         leftColumn.add(this.createFieldBox("COMMENTS"));
         leftColumn.add(this.createFieldBox("DN"));
         leftColumn.add(this.createFieldBox("ESTIMATE_TIME"));
         leftColumn.add(this.createFieldBox("AttachmentFile"));
         leftColumn.add(this.createFieldBox("IE"));
         leftColumn.add(this.createFieldBox("LOCATION"));
         leftColumn.add(this.createFieldBox("SCRIPT_PAGES"));
         Box rightColumn = new Box(1);
         rightColumn.add(this.createFieldBox("SCENES"));
         rightColumn.add(this.createFieldBox("SCRIPT_DAY"));
         rightColumn.add(this.createFieldBox("SCRIPT_PAGE"));
         rightColumn.add(this.createFieldBox("SEQUENCE"));
         rightColumn.add(this.createFieldBox("SET"));
         rightColumn.add(this.createFieldBox("Sheet"));
         rightColumn.add(this.createFieldBox("SYNOPSIS"));
         rightColumn.add(this.createFieldBox("UNIT"));
         // Glue on both sides of the columns and between them spreads spare width evenly around
         // the two columns.
         Box columns = new Box(0);
         columns.add(Box.createHorizontalGlue());
         columns.add(leftColumn);
         columns.add(Box.createHorizontalGlue());
         columns.add(rightColumn);
         columns.add(Box.createHorizontalGlue());
         Box panel = new Box(1);
         panel.add(this.wrapWithGlue(new JLabel("Display the following fields on the report:")));
         panel.add(columns);
         return panel;
      } catch (PanelException e) {
         return null;
      }
   }

   private Component buildRangePanel() {
      try {
         // A null context means the range renderer never disables "Selected" for lack of a
         // selection; only items passed to setDisabledItems are greyed.
         this.rangePanel = new RangeSelectionPanel((Toggleable)null);
         return this.rangePanel;
      } catch (PanelException e) {
         return null;
      }
   }

   private Component buildDayBreakRow() {
      try {
         Box row = new Box(0);
         this.dayBreakBox = new JCheckBox("Include Day Breaks");
         row.add(this.dayBreakBox);
         row.add(Box.createHorizontalGlue());
         // Keeps the day-break settings button enabled only while the check box is selected.
         this.dayBreakBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               try {
                  PrintSettingsPanel.getDaySettingsButton(PrintSettingsPanel.this).setEnabled(((JCheckBox)event.getSource()).isSelected());
               } catch (PanelException e) {
               }
            }
         });
         this.daySettingsButton = new JButton("Day Break Settings");
         row.add(this.daySettingsButton);
         this.daySettingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               // Opens the day-break settings dialog with this panel as its first argument and the
               // shared settings object as the second.
               try {
                  (new ProofsheetSettingsDialog(PrintSettingsPanel.this, PrintSettingsPanel.getSettings())).show();
               } catch (PanelException e) {
               }
            }
         });
         JButton pageSetupButton = new JButton("Page Setup");
         row.add(pageSetupButton);
         pageSetupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               // Passes this panel and the page format currently held in settings to the desktop's
               // printComponent; configurePage is where a new format is stored.
               try {
                  SchedulerApp.getDesktop().printComponent(PrintSettingsPanel.this, PrintSettingsPanel.getSettings().getPageFormat());
               } catch (PanelException e) {
               }
            }
         });
         return row;
      } catch (PanelException e) {
         return null;
      }
   }

   /**
    * Puts a component at the left of a horizontal row, with glue taking the remaining width.
    */
   private Component wrapWithGlue(Component component) {
      try {
         Box row = new Box(0);
         row.add(component);
         row.add(Box.createHorizontalGlue());
         return row;
      } catch (PanelException e) {
         return null;
      }
   }

   private Component toComponent(PickerAction<?> picker) {
      try {
         final PopupComboBox comboBox = picker.createDefaultButton();
         comboBox.setPreferSizeAsMaximum(true);
         return comboBox;
      } catch (PanelException e) {
         return null;
      }
   }

   private Component buildSpacer() {
      try {
         // A Spacer built with 0 and 5, placed between sections of the vertical stack.
         return new Spacer(0, 5);
      } catch (PanelException e) {
         return null;
      }
   }

   private JCheckBox createFieldBox(String fieldName) {
      try {
         // The visible text comes from getFieldLabel, while the raw key is kept as the action
         // command and in fieldNames.
         JCheckBox fieldBox = new JCheckBox(AttributeSet2.getFieldLabel(fieldName));
         fieldBox.setActionCommand(fieldName);
         // A box starts checked when its key is in the stored field list, so it mirrors what
         // applySettings last saved.
         fieldBox.setSelected(settings.getIgnoredFields().contains(fieldName));
         this.fieldNames.add(fieldName);
         this.fieldBoxes.add(fieldBox);
         return fieldBox;
      } catch (PanelException e) {
         return null;
      }
   }

   // Font sizes 8 through 18 offered by the font size picker.
   private static String[] fontSizes() {
      // Array length is last - first + 1, which is 11 entries, with "8" at index 0 and "18" at
      // index 10.
      try {
         int first = 8;
         int last = 18;
         String[] sizes = new String[last - first + 1];

         for(int size = first; size <= last; ++size) {
            sizes[size - first] = String.valueOf(size);
         }

         return sizes;
      } catch (PanelException e) {
         return null;
      }
   }

   /**
    * Static accessor used by the day-break listener to reach the button of the panel that owns it.
    */
   public static JButton getDaySettingsButton(PrintSettingsPanel panel) {
      return panel.daySettingsButton;
   }

   /**
    * Used by the button listeners and open to other classes; returns the one shared instance.
    */
   public static AttributeSet2 getSettings() {
      return settings;
   }

   static {
      // Assigned through a local so the final field is set exactly once, left null if the
      // constructor throws PanelException.
      AttributeSet2 loaded = null;
      try {
         loaded = new AttributeSet2();
      } catch (PanelException e) {
      }
      settings = loaded;
   }
}
