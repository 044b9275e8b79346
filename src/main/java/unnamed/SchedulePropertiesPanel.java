/*
 * Swing panel that edits the open document's schedule preferences through three titled sub-panels:
 * security password fields, breakdown sheet options and element linking options. The constructor
 * builds every control first and only then calls loadSettings, because the load helpers write
 * straight into those controls. loadSettings and saveSettings copy values between the controls and
 * the ScheduleSettings object from SchedulerApp.getDocument().getScheduleProp(), and both return
 * at once when no document is open. Saving can refresh the work panel and strip boards, and marks
 * the document modified when the sheet numbering mode changes. The password check box is the only
 * item source handled by itemStateChanged.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class SchedulePropertiesPanel extends JPanel implements ItemListener {
   static private final LogService.Log log = LogService.getInstance()
                                            .getLogger(SchedulePropertiesPanel.class);
   public final static String alphabet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
         "!@#$%^&*( )_-+{}";
   /**
    * The combo shows these strings and applySheetMode compares against them with equals, so the
    * text is also the mode key.
    */
   private String automaticMode = "Automatic";
   private String manualMode = "Manual";
   private JLabel sheetNumberLabel;
   private JComboBox sheetNumberCombo;
   /**
    * These three labels are also the stored link values: ScheduleSettings uses them as defaults
    * and matches them ignoring case in its isInsert and isRemove checks. Editing the text
    * therefore changes what is stored and matched.
    */
   public static String insertAutomaticLabel = "Automatically";
   public static String insertConfirmLabel = "After Confirmation";
   public static String insertNeverLabel = "Never";
   public static String colonOption = "Colon";
   public static String decimalOption = "Decimal";
   /**
    * Saved as the estimate time format: Colon maps to ":" and Decimal maps to ".".
    */
   public static String colonSeparator = ":";
   public static String decimalSeparator = ".";
   /**
    * Format read by loadOptions; saveOptions compares the chosen separator with it to decide
    * whether the time format must be applied again.
    */
   public String timeFormat;

   /** This panel holds security information for the files. */
   private JPanel securityPanel = null;

   /** Toggle to enable or disable the password fields. */
   private JCheckBox passwordToggle = null;
   /** For the new password field. */
   private JPasswordField newPasswordField = null;
   /** For Verify password field. */
   private JPasswordField verifyPasswordField = null;
   /** New password field label. */
   private JLabel passwordLabel = null;
   /** Verify Password field label. */
   private JLabel verifyLabel = null;
   /**
    * Passed to both FieldLimitDocument helpers, so the two password fields follow the same rules.
    */
   private int passwordColumns = 10;
   /**
    * Each field gets its own helper built with the same column count.
    */
   private FieldLimitDocument newPasswordHelper = null;
   private FieldLimitDocument verifyPasswordHelper = null;

   private JPanel sheetPanel;
   private JPanel linkPanel;
   private JCheckBox addElementsBox;
   private JCheckBox hideIdsBox;
   private JCheckBox gotoNextBox;
   private JLabel timeLabel;
   private JComboBox timeCombo;
   private JLabel insertLabel;
   private JLabel removeLabel;
   private JComboBox insertCombo;
   private JComboBox removeCombo;
   /**
    * Cleared at the start of saveSettings and set only by saveSheetMode, so it reports whether the
    * last save changed the numbering mode.
    */
   public boolean sheetModeChanged = false;

   /**
    * Lays out column 0 from the top: toggle, new-password label, field, verify label, field. Any
    * exception is logged and traced, so the controls created after the failing step stay null.
    */
   private final void initSecurityPanel() {
      try {
         securityPanel = new JPanel();
         securityPanel.setLayout(new GridBagLayout());
         // Adds 10 pixels of padding on the left and right inside the titled border.
         Border emptyBorder = BorderFactory.createEmptyBorder(0, 10, 0, 10);
         CompoundBorder compoundBorder =
            BorderFactory.createCompoundBorder(
                  BorderFactory.createTitledBorder("Security"),
                  emptyBorder);
         securityPanel.setBorder(compoundBorder);

         /* Create helpers for the password fields. */
         newPasswordHelper = new FieldLimitDocument(this.passwordColumns);
         verifyPasswordHelper = new FieldLimitDocument(this.passwordColumns);

         /* Initialize toggle that enables and disables the password fields. */
         passwordToggle = new JCheckBox();
         // This panel is the listener, and itemStateChanged ignores events whose source is not
         // this toggle.
         passwordToggle.addItemListener(this);
         passwordToggle.setText(Messages.translate("169"));
         passwordToggle.setHorizontalAlignment(SwingConstants.LEFT);

         /* Initialize the password labels. */
         passwordLabel = new JLabel();
         passwordLabel.setText(Messages.translate("200"));

         newPasswordField = new JPasswordField();
         newPasswordHelper.configure(newPasswordField);

         verifyLabel = new JLabel();
         verifyLabel.setText(Messages.translate("201"));

         verifyPasswordField = new JPasswordField();
         verifyPasswordHelper.configure(verifyPasswordField);

         GridBagHelper.addToGrid(securityPanel, passwordToggle, 0, 0);

         // Both password fields get a preferred width of 100 and the new field's default preferred
         // height.
         Dimension size = this.newPasswordField.getPreferredSize();
         size.width = 100;
         this.newPasswordField.setPreferredSize(size);
         verifyPasswordField.setPreferredSize(size);
         GridBagHelper.addToGrid(securityPanel, passwordLabel, 0, 1, 0, 0, 0, 0, "W", 'N');
         GridBagHelper.addToGrid(securityPanel, newPasswordField, 0, 2, 0, 0, 0, 0, "W", 'N');
         GridBagHelper.addToGrid(securityPanel, verifyLabel, 0, 3, 0, 0, 0, 0, "W", 'N');
         GridBagHelper.addToGrid(securityPanel, verifyPasswordField, 0, 4, 0, 0, 0, 0, "W", 'N');

      } catch (Exception ex) {
         log.error("Error in initializing Security controls!");
         Tracer.trace("Error in initializing Security controls!");
      }
   }


   /**
    * Builds two label and combo rows, followed by three check box rows.
    */
   private final void initSheetPanel() {
      try {
         sheetPanel = new JPanel();
         sheetPanel.setLayout(new GridBagLayout());
         sheetPanel.setBorder(BorderFactory.createTitledBorder("Breakdown Sheet Preferences"));

         sheetNumberLabel = new JLabel("Sheet Numbering : ");
         sheetNumberCombo = new PopupComboBox();
         sheetNumberCombo.addItem(automaticMode);
         sheetNumberCombo.addItem(manualMode);
         // A default only; loadSettings replaces it when a document is open.
         sheetNumberCombo.setSelectedItem(automaticMode);

         addElementsBox = new JCheckBox("Add New Elements to Breakdown Sheet");
         hideIdsBox = new JCheckBox("Hide Element Board IDs in Breakdown Sheet Window");
         gotoNextBox = new JCheckBox("Goto Next Breakdown Sheet Creates Sheet");
         timeLabel = new JLabel("Time Displayed With : ");
         timeCombo = new PopupComboBox();
         timeCombo.addItem(colonOption);
         timeCombo.addItem(decimalOption);

         timeCombo.setSelectedItem(colonOption);

         Dimension sd = timeCombo.getPreferredSize();
         Dimension sd2 = sheetNumberCombo.getPreferredSize();

         // Both combos take the wider preferred width so they line up; for example widths 80 and
         // 95 give 95 to both.
         sd.width = Math.max(sd.width, sd2.width);

         this.timeCombo.setPreferredSize(sd);
         this.sheetNumberCombo.setPreferredSize(sd);

         GridBagHelper.addToGrid(sheetPanel, sheetNumberLabel, 0, 0, 0, 0, 5, 0, "W", 'N');
         GridBagHelper.addToGrid(sheetPanel, sheetNumberCombo, 1, 0, 0, 0, 5, 0, "W", 'N');
         GridBagHelper.addToGrid(sheetPanel, timeLabel, 0, 1, 0, 0, 5, 0, "W", 'N');
         GridBagHelper.addToGrid(sheetPanel, timeCombo, 1, 1, 0, 0, 5, 0, "W", 'N');
         GridBagHelper.addToGrid(sheetPanel, hideIdsBox, 0, 2, 0, 0, 0, 0, "W", 'H', 0d, 0d, 2, 1, 0, 0);
         GridBagHelper.addToGrid(sheetPanel, addElementsBox, 0, 3, 0, 0, 0, 0, "W", 'H', 0d, 0d, 2, 1, 0, 0);
         GridBagHelper.addToGrid(sheetPanel, gotoNextBox, 0, 4, 0, 0, 0, 0, "W", 'H', 0d, 0d, 2, 1, 0, 0);

         log.info("Initialize Breakdown sheet prefrences");

      } catch (PanelException ex) {
      }
   }

   /**
    * Both combos offer the same three labels. The defaults, Automatically for insert and After
    * Confirmation for remove, match the defaults set in the ScheduleSettings constructor.
    */
   private final void initLinkPanel() {

      try {
         linkPanel = new JPanel();
         linkPanel.setLayout(new GridBagLayout());
         linkPanel.setBorder(BorderFactory.createTitledBorder("Element Linking Preferences"));

         insertLabel = new JLabel("Insert Linked Elements :");
         insertCombo = new PopupComboBox();
         insertCombo.addItem(this.insertAutomaticLabel);
         insertCombo.addItem(this.insertConfirmLabel);
         insertCombo.addItem(this.insertNeverLabel);

         insertCombo.setSelectedItem(this.insertAutomaticLabel);

         removeLabel = new JLabel("Remove Linked Elements :");
         removeCombo = new PopupComboBox();
         // The remove combo reuses the insert labels, so both settings share one set of values.
         removeCombo.addItem(this.insertAutomaticLabel);
         removeCombo.addItem(this.insertConfirmLabel);
         removeCombo.addItem(this.insertNeverLabel);

         removeCombo.setSelectedItem(this.insertConfirmLabel);

         GridBagHelper.addToGrid(linkPanel, insertLabel, 0, 0, 0, 0, 5, 0, "W", 'N');
         GridBagHelper.addToGrid(linkPanel, insertCombo, 1, 0, 0, 0, 5, 0, "W", 'N');
         GridBagHelper.addToGrid(linkPanel, removeLabel, 0, 1, 0, 0, 5, 0, "W", 'N');
         GridBagHelper.addToGrid(linkPanel, removeCombo, 1, 1, 0, 0, 5, 0, "W", 'N');

         log.info("Element linking prefrences");
      } catch (PanelException ex) {
      }

   }

   private final void initLayout() {
      try {
         setLayout(new GridBagLayout());
      } catch (PanelException ex) {
      }
   }

   /**
    * Must run before addPanels, which adds the three sub-panels these calls create.
    */
   private final void initPanels() {
      try {
         initSecurityPanel();
         initSheetPanel();
         initLinkPanel();
      } catch (PanelException ex) {
      }
   }

   /**
    * Security sits at column 0, row 0; the sheet and link panels stack in column 1 at rows 0 and
    * 1.
    */
   private final void addPanels() {
      try {
         GridBagHelper.addToGrid(this, securityPanel, 0, 0, 0, 0, 0, 0, "W", 'N');
         GridBagHelper.addToGrid(this, sheetPanel, 1, 0, 0, 0, 0, 0, "W", 'N');
         GridBagHelper.addToGrid(this, linkPanel, 1, 1, 0, 0, 5, 0, "W", 'N');
      } catch (PanelException ex) {
      }
   }


   /** Initialize user interface. */
   private final void buildUi() {
      // Any exception during construction is logged and traced, and the panel is left partly
      // built.
      try {
         // host panels for various areas of screen
         initLayout();
         initPanels();
         addPanels();
      } catch (Exception ex) {
         log.error("Error in initializing Scheduler Preference controls!");
         Tracer.trace("Error in initializing Scheduler Preference controls!.");
      }
   }


   /** Builds the user interface and loads the settings. */
   public SchedulePropertiesPanel() {
      // Must follow buildUi: the load helpers dereference the combos, check boxes and password
      // fields.
      buildUi();
      loadSettings();
      log.info("Schedule properties");
   }


   /** This method will return the password field in this tool window panel.
       @return the password field in this tool window panel */
   public JPasswordField getNewPasswordField() {
      return this.newPasswordField;
   }


   /** This method will return the verified password field in this tool window panel.
       @return the verified password field in this tool window panel */
   public JPasswordField getVerifyPasswordField() {
      return this.verifyPasswordField;
   }

   /**
    * The combo shows Automatic only when both stored flags are true; see getSheetMode.
    */
   private final void loadSheetMode() {
      try {
         String mode = getSheetMode();
         sheetNumberCombo.setSelectedItem(mode);
      } catch (PanelException ex) {
      }
   }

   /**
    * Both fields are filled first. If Utility.isEmpty reports the new password empty,
    * setPasswordEnabled(false) clears both fields again, which also drops a stored verify value.
    * Changing the toggle's selection fires itemStateChanged, which repeats the call with the same
    * flag.
    */
   private final void loadPasswords() {
      try {
         ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
         // Load security panel data.
         String password = settings.getNewPass();

         newPasswordField.setText(password);
         verifyPasswordField.setText(settings.getNewPassVerify());
         setPasswordEnabled(!Utility.isEmpty(password));
      } catch (PanelException ex) {
      }
   }

   private final void loadOptions() {
      ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
      boolean addNew = settings.isAddNewElements();
      addElementsBox.setSelected(addNew);
      boolean hideIds =settings.isHideElementBoardIds();
      hideIdsBox.setSelected(hideIds);
      boolean gotoNext = settings.isGotoNextSheetCreatesSheet();
      gotoNextBox.setSelected(gotoNext);
      timeFormat = settings.getEstimateTimeFormat();
      // a missing format is shown as colon
      if (timeFormat != null && !timeFormat.equalsIgnoreCase(this.colonSeparator)) {
         timeCombo.setSelectedItem(decimalOption);
      } else {
         timeCombo.setSelectedItem(colonOption);
      }
   }
   
   /**
    * Null and empty stored values both fall back to the panel defaults: Automatically for insert
    * and After Confirmation for remove.
    */
   private final void loadLinkOptions() {
      ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
      String insert = settings.getInsertLinkedElements();
      if (insert == null) {
          insert = "";
      }
      if (insert.length() == 0) {
          insert = this.insertAutomaticLabel;
      }
      insertCombo.setSelectedItem(insert);
      String remove = settings.getRemoveLinkedElements();
      if (remove == null) {
          remove = "";
      }
      if (remove.length() == 0) {
          remove = this.insertConfirmLabel;
      }
      removeCombo.setSelectedItem(remove);
  }

   /** Loads general settings data. */
   public void loadSettings() {
      try {
         // With no document open the controls keep their defaults.
         if (SchedulerApp.isNoDocument()) {
            return;
         } else {
            loadSheetMode();
            loadPasswords();
            loadOptions();
            loadLinkOptions();

         }
      } catch (PanelException ex) {
         log.error("Error in loading Schedule Properties!");
         Tracer.trace("Error in loading Schedule Properties!");
      }
   }
   
   /**
    * Both flags must be true for Automatic. For example, auto-number true with lock false gives
    * Manual.
    */
   private final String getSheetMode() {
      ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();

      boolean sheetAuto = settings.getSheetAutoNumber();
      boolean sheetLock = settings.isSheetLockNumber();

      return (sheetAuto && sheetLock) ? automaticMode : manualMode;
   }

   /**
    * Writes one value to both flags, so getSheetMode then returns the mode just applied. The work
    * panel is cleared on every call, even when the mode is unchanged.
    */
   private final void applySheetMode(String mode) {
      ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
      boolean automatic = mode.equals(automaticMode);

      settings.setSheetAutoNumber(automatic);
      settings.setSheetLockNumber(automatic);
      ScheduleTasks.clearWorkPanel();
   }


   private final void saveSheetMode() {
      try {
         // The previous mode must be read before applySheetMode overwrites the flags; reading it
         // afterwards would always equal the selection.
         String selected = (String) sheetNumberCombo.getSelectedItem();
         String previous = getSheetMode();
         applySheetMode(selected);
         if (!previous.equals(selected)) {
            sheetModeChanged = true;
         }

      } catch (Exception ex) {
         log.error("Error in saving sheet numbering mode!");
         Tracer.trace("Error in saving sheet numbering mode!");
      }
   }

   /**
    * Each char array from the fields becomes a String. When the toggle is off the fields hold "",
    * so empty strings are stored.
    */
   private final void savePasswords() {
      try {
         ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
         settings.setNewPass(new String(newPasswordField.getPassword()));
         settings.setNewPassVerify(new String(verifyPasswordField.getPassword()));

      } catch (PanelException ex) {
      }

   }
   
   private final void saveOptions() {
      try {
         ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
         settings.setAddNewElements(addElementsBox.isSelected());
         settings.setHideElementBoardIds(hideIdsBox.isSelected());
         settings.setGotoNextSheetCreatesSheet(gotoNextBox.isSelected());
         String separator = "";

         // Only Colon, matched ignoring case, gives ":"; every other selection gives ".".
         if (((String)(this.timeCombo.getSelectedItem())).equalsIgnoreCase(this.colonOption)) {
             separator = this.colonSeparator;
         } else {
             separator = this.decimalSeparator;
         }

         // Runs on every save, whether or not the format changed.
         ScheduleTasks.resetWorkPanelState();

         // The format is applied again only when it is new. For example, with ":" loaded and
         // Decimal chosen, "." differs, so the setting is written and every strip board is
         // refreshed.
         if (timeFormat == null || !timeFormat.equalsIgnoreCase(separator)) {
            settings.setEstimateTimeFormat(separator);
            ScheduleTasks.applyTimeFormat();
            SchedulerApp.getDocument().getStripBoards().refreshAll();
            ScheduleTasks.doNothingFirst();
         }
      } catch (PanelException ex) {
         log.error("Error in saving schedule options!");
         Tracer.trace("Error in saving schedule options!");
      }
   }
   
   /**
    * The selected label strings are stored unchanged as the link settings.
    */
   private final void saveLinkOptions() {
      try {
         ScheduleSettings settings = SchedulerApp.getDocument().getScheduleProp();
         settings.setInsertLinkedElements((String)insertCombo.getSelectedItem());
         settings.setRemoveLinkedElements((String)removeCombo.getSelectedItem());
      } catch (PanelException ex) {
      }
   }

   /** Saves general setting data. */
   public void saveSettings() {
      try {
         if (SchedulerApp.isNoDocument()) {
            return;
         } else {

            // Cleared before saveSheetMode so a change from an earlier save does not carry over.
            // Only a numbering-mode change marks the document modified here.
            sheetModeChanged = false;
            saveSheetMode();
            savePasswords();
            saveOptions();
            saveLinkOptions();

            if (sheetModeChanged) {
               SchedulerApp.setDocumentModified(true);
            }
         }
      } catch (Exception ex) {
         log.error("Error in saving Schedule Properties!");
         Tracer.trace("Error in saving Schedule Properties!.");
      }
   }


   /** This method will enable or disable the password fields and reset them if disabled.
       @param isEnabled The boolean value of whether passwords should be enabled. */
   private final void setPasswordEnabled(boolean isEnabled) {
      // Disabling clears both fields first, so no hidden text remains to be saved. The toggle is
      // set to match, keeping it in step when called from loadPasswords.
      try {
         if (!isEnabled) {
            newPasswordField.setText("");
            verifyPasswordField.setText("");
         }

         passwordToggle.setSelected(isEnabled);
         newPasswordField.setEnabled(isEnabled);
         verifyPasswordField.setEnabled(isEnabled);
      } catch (Exception ex) {
         log.error("Error in enabling password fields!");
         Tracer.trace("Error in enabling password fields!");
      }
   }


   private final void handleItemEvent(ItemEvent event) {
      // SELECTED enables the fields; DESELECTED disables and clears them.
      setPasswordEnabled(event.getStateChange() == ItemEvent.SELECTED);
   }


   /** This method will perform the specified action on the passed event.
       @param event the event that should be acted on */
   @Override
   public void itemStateChanged(ItemEvent event) {
      // Events from any other source are ignored, so only the password toggle affects the fields.
      if (event.getSource() == passwordToggle) {
         handleItemEvent(event);
      }
   }

}
