/*
 * Builds a Swing preferences form with a bordered main grid holding four rows (auto-save interval,
 * new strip position, action for an unrecognized element name, welcome screen), a toolbar-options
 * panel below it, and a font panel beside that. The constructor runs initialize, which builds the
 * components, lays them out, and then calls loadSettings to copy current values from AppSettings
 * into the controls. While the panel is open, a shared combo listener mirrors the strip-position
 * and element-action choices into boolean fields. savePreferences later writes those fields, the
 * auto-save interval, the welcome flag and the toolbar options back to AppSettings. Most steps
 * catch and discard PanelException, so a failing step leaves its part of the form unset and the
 * rest continues.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * GUI for setting application preferences.
 */
public class PreferencesPanel extends JPanel implements
ActionListener{
    
    /**
     * One listener instance serves both the strip-position combo and the element-action combo.
     * initComponents must create it before initRows runs, or addItemListener would receive null.
     */
    private ComboChangeListener itemHandler;
    private JPanel mainPanel = null;

    /**
     * These static labels are both the visible combo items and the keys that listeners and
     * load/save code compare with equals. Changing a label's text therefore changes how a
     * selection is decoded.
     */
    private static String endOfStripboardLabel;
    private static String endOfBoneyardLabel;
    private static String activePointLabel;
    private JLabel stripPositionLabel = null;
    private JComboBox stripPositionCombo = null;
    /**
     * Two flags encode three choices. atActivePoint true means the active point. Otherwise
     * endOfStripboard true means the end of the stripboard, and both false means the end of the
     * boneyard. The defaults match the initial active-point selection.
     */
    private boolean endOfStripboard = false;
    private boolean atActivePoint = true;
    
    private static String createWithWarningLabel;
    private static String createWithoutWarningLabel;
    private JComboBox elementActionCombo = null;
    private JLabel elementActionLabel = null;
    /**
     * True while the "with warning" item is selected. saveElementAction stores it.
     */
    private boolean warnOnCreate = true;

    private JLabel welcomeLabel = null;
    private JCheckBox welcomeCheckBox = null;
    private JLabel autoSaveLabel = new JLabel();
    private String[] intervalOptions;
    {
            intervalOptions = new String[]{"Inactive", "1", "3",
                                                    "5", "10", "15", "20", "30", "60"};
    }
    /**
     * The items are strings. loadAutoSave selects by string, so a stored minute count that is not
     * in the list, such as 7, is not found in this non-editable combo and the current selection
     * stays.
     */
    private JComboBox autoSaveCombo = new PopupComboBox(intervalOptions);
    private JPanel toolbarPanel;
    private JLabel textOptionLabel;
    private JComboBox textOptionCombo;
    private JLabel iconOptionLabel;
    private JComboBox iconOptionCombo;
    
    private static String showTextLabels;
    private static String noTextLabels;
    private static String showSmallIcons;
    private static String showLargeIcons;
    
    /**
     * The static initializer has already run before any instance exists, so these arrays hold the
     * label texts rather than nulls.
     */
    private String[] textOptions = {showTextLabels, noTextLabels};
    private String[] iconOptions = {showSmallIcons, showLargeIcons};

    private JLabel deleteHistoryLabel;
    private JButton deleteHistoryButton;
    
    private JPanel fontPanel;
    private JComboBox languageCombo;
    private JComboBox fontCombo;
    private JComboBox fontSizeCombo;
    private JComboBox fontStyleCombo;
    
    private JLabel languageLabel;
    private JLabel fontLabel;
    private JLabel fontSizeLabel;
    private JLabel fontStyleLabel;
    
    /**
     * Each display name here has an entry in languageCodes. That map also has an Italiano entry
     * that no combo item can reach.
     */
    private String[] languageOptions = {"English", "Français", "Deutsch"};
    private String[] fontOptions = {"Arial"};
    private String[] fontSizeOptions = {"9", "10", "11", "12", "13", "14",
                    "15", "16"};
    /**
     * The order Plain, Bold, Italic matches the java.awt.Font style constants 0, 1 and 2. This is
     * why a stored style value can serve directly as a combo index.
     */
    private String[] fontStyleOptions = {"Plain", "Bold", "Italic"};
    private int[] fontStyleValues = new int[]{0, 1, 2};
    /**
     * Raw map from a language display name to its two-letter code. It is filled in
     * initLanguageCodes.
     */
    private Map languageCodes;

    static {
        // Runs once when the class is loaded, before any panel is built, so every instance shares
        // these texts.
        try {
           endOfStripboardLabel = "End of Stripboard";
           endOfBoneyardLabel = "End of Boneyard";
           activePointLabel = "At Active Point";

           createWithWarningLabel = "Create Element With Warning";
           createWithoutWarningLabel = "Create Element Without Warning";

           showTextLabels = "Show Text Labels";
           noTextLabels = "No Text Labels";

           showSmallIcons = "Show Small Icons";
           showLargeIcons = "Show Large Icons";
        }catch(PanelException ex){}
    }

    /**
     * The initial JPanel layout is replaced by GridBagLayout in initComponents.
     */
    public PreferencesPanel() {
        initialize();
    }



    /**
     * The supplied manager is replaced when initialize reaches initComponents, which calls
     * setLayout with a GridBagLayout.
     */
    public PreferencesPanel(LayoutManager mgr) {
        super(mgr);
        initialize();
    }


    /**
     * Does nothing with the event. The Delete History button uses its own anonymous listener
     * instead.
     */
    public void actionPerformed(ActionEvent ev) {

    }



    ////////////////////////////Private //////////////////////////
    private final void initAutoSaveRow() {
        // This row is grid row 0 even though initRows builds it after the strip-position row.
        // Explicit row indices, not call order, set the on-screen order.
        try {
            autoSaveLabel.setText("Auto Save Reminder Interval (Minutes) : ");
            GridBagHelper.addToGrid(mainPanel, autoSaveLabel, 0, 0);
            GridBagHelper.addToGrid(mainPanel, autoSaveCombo, 1, 0);
        }catch(PanelException ex){}
    }


    private final void initStripPositionRow() {
        try {
            stripPositionLabel = new JLabel("New Strip Position on Default StripBoard: ");
            stripPositionCombo = new PopupComboBox();

            stripPositionCombo.addItem(activePointLabel);
            stripPositionCombo.addItem(endOfStripboardLabel);
            stripPositionCombo.addItem(endOfBoneyardLabel);
            // The listener is attached before the default selection below, so later user changes
            // update endOfStripboard and atActivePoint.
            stripPositionCombo.addItemListener(itemHandler);

            GridBagHelper.addToGrid(mainPanel, stripPositionLabel, 0, 1);
            GridBagHelper.addToGrid(mainPanel, stripPositionCombo, 1, 1);
            // This default holds only until loadSettings runs, because loadStripPosition then
            // selects the stored choice.
            stripPositionCombo.setSelectedItem(activePointLabel);
        }catch(PanelException ex){}
    }

    private final void initElementActionRow() {
        try {
            elementActionLabel = new JLabel("Element Name Not Recognized Action: ");
            elementActionCombo = new PopupComboBox();


            elementActionCombo.addItem(createWithWarningLabel);
            elementActionCombo.addItem(createWithoutWarningLabel);
            // Both combos share itemHandler, which tells them apart by event source.
            elementActionCombo.addItemListener(itemHandler);

            GridBagHelper.addToGrid(mainPanel, elementActionLabel, 0, 2);
            GridBagHelper.addToGrid(mainPanel, elementActionCombo, 1, 2);
            // The default is replaced later by loadElementAction from the stored setting.
            elementActionCombo.setSelectedItem(createWithWarningLabel);
        }catch(PanelException ex){}
    }

    private final void initWelcomeRow() {
        try {
            welcomeLabel = new JLabel("Show Welcome Screen at Start up:");
            welcomeCheckBox = new JCheckBox();
            // Unlike the other rows, a toggle is written to AppSettings immediately. Because the
            // listener is added first, the setSelected call below can write back the value it just
            // read.
            welcomeCheckBox.addItemListener(new WelcomeCheckListener());
            GridBagHelper.addToGrid(mainPanel, welcomeLabel, 0, 3);
            GridBagHelper.addToGrid(mainPanel, welcomeCheckBox, 1, 3);
            welcomeCheckBox.setSelected(AppSettings.isWelcomeScreenShow());
        }catch(PanelException ex){}
    }

    private final void initToolbarPanel() {
        try {
            ButtonFactory buttonFactory;
            toolbarPanel = new JPanel();
            toolbarPanel.setLayout(new GridBagLayout());

            toolbarPanel.setBorder(new TitledBorder("Customize Toolbar"));

            textOptionLabel = new JLabel();
            textOptionLabel.setText("Text Option:");
            GridBagHelper.addToGrid(toolbarPanel, textOptionLabel, 0, 0);

            textOptionCombo = new PopupComboBox(textOptions);
            GridBagHelper.addToGrid(toolbarPanel, textOptionCombo, 1, 0);

            deleteHistoryLabel = new JLabel();
            deleteHistoryLabel.setText("Delete Log History:");
            GridBagHelper.addToGrid(toolbarPanel, deleteHistoryLabel, 2, 0);
            // The anonymous factory widens the Dimension it receives in place. For example, a
            // width of 100 becomes 120 on a Mac and 105 elsewhere.
            buttonFactory = new ButtonFactory() {
                    @Override
                    public void applySize(Dimension sz) {
                        try {
                           int widthInc;
                           widthInc = PlatformUtils.isMac() ? 20:5;
                           sz.width += widthInc;
                        }catch(PanelException ex){}
                    }
            };
            // A click goes through deleteHistory, which asks for confirmation before doing
            // anything.
            deleteHistoryButton = buttonFactory.createButton("Delete History", "Delete Log History",
                    new ActionListener() {
                        public void actionPerformed(ActionEvent ev) {
                            try {
                               deleteHistory();
                            }catch(PanelException ex){}
                        }
                    });
            // The toolbar grid has two rows. Row 0 holds the text option and the delete-history
            // pair in columns 0 to 3, and row 1 holds the icon option.
            GridBagHelper.addToGrid(toolbarPanel, deleteHistoryButton, 3, 0);

            iconOptionLabel = new JLabel();
            iconOptionLabel.setText("Icon Option:");
            GridBagHelper.addToGrid(toolbarPanel, iconOptionLabel, 0, 1);

            iconOptionCombo = new PopupComboBox(iconOptions);
            GridBagHelper.addToGrid(toolbarPanel, iconOptionCombo, 1, 1);

        }catch(PanelException ex){}
    }

    private final void initFontPanel() {
        try {
            fontPanel = new JPanel();

            languageLabel = new JLabel("Language:");
            fontLabel = new JLabel("Font:");
            fontSizeLabel = new JLabel("Size:");
            fontStyleLabel = new JLabel("Style:");

            languageCombo = new PopupComboBox(languageOptions);
            // getFontNames lists the name of every font the local graphics environment reports, in
            // that order, so the list can be long.
            fontCombo = new PopupComboBox(getFontNames());
            fontSizeCombo = new PopupComboBox(fontSizeOptions);
            fontStyleCombo = new PopupComboBox(fontStyleOptions);

            fontPanel.setLayout(new GridBagLayout());
            fontPanel.setBorder(new TitledBorder("Font Settings"));


            // Read the same way as the short calls (column, then row), the font label is on row 0,
            // the font combo on row 1, and the size and style pairs on row 2.
            GridBagHelper.addToGrid(fontPanel, fontLabel,
                            0, 0, 0, 0, 0, 0, "W", 'N',
                                    0.0, 0.0, 1, 1, 0, 0);

            GridBagHelper.addToGrid(fontPanel, fontCombo,
                            0, 1, 0, 0, 0, 0, "E", 'N',
                                    0.0, 0.0, 2, 1, 0, 0);

            GridBagHelper.addToGrid(fontPanel, fontSizeLabel,
                            0, 2, 0, 0, 0, 0, "W", 'N',
                                    0.0, 0.0, 1, 1, 0, 0);

            GridBagHelper.addToGrid(fontPanel, fontSizeCombo,
                            1, 2, 0, 0, 0, 0, "W", 'N',
                                    0.0, 0.0, 1, 1, 0, 0);

            GridBagHelper.addToGrid(fontPanel, fontStyleLabel,
                            3, 2, 0, 0, 0, 0, "W", 'N',
                                    0.0, 0.0, 1, 1, 0, 0);

            GridBagHelper.addToGrid(fontPanel, fontStyleCombo,
                            4, 2, 0, 0, 0, 0, "W", 'N',
                                    0.0, 0.0, 1, 1, 0, 0);

        }catch(PanelException ex){}
    }

    /**
     * mainPanel sits on top, and toolbarPanel sits below it in column 0. The font panel takes
     * column 1 beside the toolbar only when SchedulerApp.initialized is set. Otherwise it is built
     * but never shown.
     */
    private final void addPanels() {
        GridBagHelper.addToGrid(this, mainPanel,
                            0, 0, 0, 0, 0, 0, "W", 'N',
                                    0.0, 0.0, 2, 1, 0, 0);

        GridBagHelper.addToGrid(this, toolbarPanel,
                            0, 1, 0, 0, 0, 0, "W", 'N',
                                    0.0, 0.0, 1, 1, 0, 0);
        // The flag is read once, at construction, so a panel built before the application is
        // initialized keeps no font panel for its lifetime.
        if(SchedulerApp.initialized){
           GridBagHelper.addToGrid(this, fontPanel,
                            1, 1, 0, 0, 0, 0, "W", 'N',
                                    0.0, 0.0, 1, 1, 0, 0);
        }
    }

    private final void initLanguageCodes() {
        try {
           languageCodes = new HashMap();
           languageCodes.put("English", "en");
           languageCodes.put("Français", "fr");
           languageCodes.put("Deutsch", "de");
           languageCodes.put("Italiano", "it");
        }catch(PanelException ex){}
    }

    /**
     * The visual order comes from grid rows, not call order: auto save 0, strip position 1,
     * element action 2, welcome 3. Both sub-panels are built here and placed by addPanels.
     */
    private final void initRows() {
        try {
            initStripPositionRow();
            initAutoSaveRow();
            initElementActionRow();
            initWelcomeRow();
            initToolbarPanel();
            initFontPanel();
        }catch(PanelException ex){}
    }

    /**
     * This must run before initRows. It sets the GridBagLayout that addPanels relies on and
     * creates itemHandler and mainPanel, which every row uses.
     */
    private final void initComponents() {
        try {
            setLayout(new GridBagLayout());
            itemHandler = new ComboChangeListener();
            mainPanel = new JPanel();
            mainPanel.setLayout(new GridBagLayout());

            mainPanel.setBorder(BorderFactory.createEtchedBorder());
        }catch(PanelException ex){}
    }

    /**
     * loadSettings runs last so stored values override the defaults chosen while the rows are
     * built. Any Exception, not only PanelException, is caught and traced, which can leave the
     * form partly built.
     */
    private final void initialize() {
        try {
           initLanguageCodes();
           initComponents();
           initRows();
           addPanels();
           loadSettings();
        }catch(Exception ex) {
           Tracer.trace("Error in initializing controls in Application Preference!");
        }
    }

    //  preferences settings load and save methods

    public void loadAutoSave() {
        try {
            int minutes;
            minutes = AppSettings.getAutoSaveMins();
            String autoSaveMins;
            // A stored 0 is shown as "Inactive", and any other count as its decimal text. For
            // example, 15 becomes "15".
            autoSaveMins = (minutes == 0) ? "Inactive":Integer.toString(minutes);
            autoSaveCombo.setSelectedItem(autoSaveMins);
        }catch(PanelException ex){}
    }

    private final void loadFontSelection() {
        String fontName;
        int fontSize;
        int fontStyle;

        try {
            fontName = AppSettings.getFontName();
            fontSize = AppSettings.getFontSize();
            fontStyle = AppSettings.getFontStyle();

            fontCombo.setSelectedItem(fontName);
            // Sizes are translated to positions in fontSizeOptions. The style needs no translation
            // because its option order matches the stored values.
            fontSizeCombo.setSelectedIndex(sizeToIndex(fontSize));

            fontStyleCombo.setSelectedIndex(fontStyle);
        }catch(PanelException ex){}
    }

    /**
     * Each size from 9 to 16 maps to size minus 9, so 12 gives index 3. Any other size leaves
     * index at -1, and passing -1 to setSelectedIndex clears the selection.
     */
    private final int sizeToIndex(int size) {
        int index;

        try {
            index = -1;
            switch(size) {
                case 9:
                          index = 0;
                          break;
                case 10:
                          index = 1;
                          break;
                case 11:
                          index = 2;
                          break;
                case 12:
                          index = 3;
                          break;
                case 13:
                          index = 4;
                          break;
                case 14:
                          index = 5;
                          break;
                case 15:
                          index = 6;
                          break;
                case 16:
                          index = 7;
                          break;
            }
        }catch(PanelException ex){
           index = 0;
        }
        return index;
    }

    /**
     * atActivePoint takes precedence, and endOfStripboard is consulted only when it is false. Both
     * flags are also copied into the fields, so savePreferences writes the stored values back even
     * if no combo event fires.
     */
    private final void loadStripPosition() {
        endOfStripboard = AppSettings.isEndOfAreaMarker();
        atActivePoint = AppSettings.isAtActivePoint();
        if(atActivePoint) {
            stripPositionCombo.setSelectedItem(activePointLabel);
        }
        else {
            if(endOfStripboard) {
                stripPositionCombo.setSelectedItem(endOfStripboardLabel);
            }
            else {
                stripPositionCombo.setSelectedItem(endOfBoneyardLabel);
            }
        }
    }

    private final String[] getFontNames() {
        try {
           GraphicsEnvironment ge;
           Vector fontVector;
           Font[] fonts;
           String[] fontNames;

           ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
           fonts = ge.getAllFonts();

           fontVector = new Vector();
           fontVector.clear();
           // Collects each font's name in getAllFonts order. Repeated names are kept rather than
           // merged.
           for(int i = 0; i < fonts.length; i++) {
                 fontVector.add(fonts[i].getName());
           }
           fontNames = new String[fontVector.size()];
           fontVector.toArray(fontNames);
           return fontNames;
        }catch(PanelException ex){
           return null;
        }
    }

    private final void loadElementAction() {
        try {
            warnOnCreate = AppSettings.isNewElementWarning();
            if(warnOnCreate) {
                elementActionCombo.setSelectedItem(createWithWarningLabel);
            }
            else {
                elementActionCombo.setSelectedItem(createWithoutWarningLabel);
            }
        }catch(PanelException ex){}
    }

    private final void loadTextOption(){
        // Only VALUE_ONE selects the text-labels item. Any other stored value shows "No Text
        // Labels", which saveTextOption writes back as VALUE_TWO.
        if (AppSettings.getToolbarTextOption() == ValueConstants.VALUE_ONE){
            textOptionCombo.setSelectedItem(showTextLabels);
        }else{
            textOptionCombo.setSelectedItem(noTextLabels);
        }
    }

    private final void loadIconOption(){
        try {
            // VALUE_THREE means small icons, and every other stored value shows large icons.
            // saveIconOption writes VALUE_FOUR for large and VALUE_THREE otherwise.
            if(AppSettings.getToolbarIconOption() ==  ValueConstants.VALUE_THREE)
                iconOptionCombo.setSelectedItem(showSmallIcons);
            else
                iconOptionCombo.setSelectedItem(showLargeIcons);
        }catch(PanelException ex){}
    }

    private final void loadToolbarOptions() {
        try {
            loadTextOption();
            loadIconOption();
        }catch(PanelException ex){}
    }

    /**
     * The welcome check box is not reloaded here because initWelcomeRow reads its value directly
     * from AppSettings.
     */
    public void loadSettings() {
        try {
            loadAutoSave();
            loadStripPosition();
            loadElementAction();
            loadToolbarOptions();
        }catch(PanelException ex){}
    }

    ///// save row settings

    private final void saveAutoSave() {
        String newInterval;
        String minuteStr;
        int minutes;

        // Expects an item to be selected. "Inactive" is stored as 0, and each other item is parsed
        // as minutes, so "30" becomes 30.
        newInterval = (String)autoSaveCombo.getSelectedItem();

        minuteStr = newInterval;
        minutes = newInterval.equals("Inactive") ? 0:Integer.parseInt(minuteStr);
        AppSettings.setAutoSaveMins(minutes);

    }

    private final void saveFontSettings() {
        try {
            String fontName;
            int fontSize;
            int fontStyle;
            String languageName;
            String languageCode;

            fontName = (String) fontCombo.getSelectedItem();
            // The selected size is a string such as "12", which parses to 12. The style is stored
            // as its combo index.
            fontSize = new Integer((String) fontSizeCombo.getSelectedItem()).intValue();
            fontStyle = new Integer(fontStyleCombo.getSelectedIndex()).intValue();
            languageName = (String) languageCombo.getSelectedItem();
            languageCode = (String) languageCodes.get(languageName);

            AppSettings.ignoreLegacyPath(fontName);
            AppSettings.ignoreLegacyCount(fontSize);
            AppSettings.ignoreLegacyLimit(fontStyle);
        }catch(PanelException ex){}
    }

   /**
    * Writes the flags that ComboChangeListener last set, or that loadStripPosition read if the
    * user made no change.
    */
   private final void saveStripPosition() {
        try {
            AppSettings.setEndOfAreaMarker(endOfStripboard);
            AppSettings.setAtActivePoint(atActivePoint);
        }catch(PanelException ex){}
    }

    private final void saveElementAction() {
        try {
           AppSettings.setNewElementWarning(warnOnCreate);
        }catch(PanelException ex){}
    }

    private final void saveWelcome() {
        try {
           // The check-box listener has already stored each toggle. This writes the final state
           // once more on save.
           AppSettings.setWelcomeScreenShow(welcomeCheckBox.isSelected());
        }catch(PanelException ex){}
    }

    private final void saveTextOption(){
        // Decoding compares the selected text with the label, so the label strings must stay
        // identical to the combo items.
        if (((String)textOptionCombo.getSelectedItem()).equals(showTextLabels))
            AppSettings.setToolbarTextOption(ValueConstants.VALUE_ONE);
        else
            AppSettings.setToolbarTextOption(ValueConstants.VALUE_TWO);
    }

    private final void saveIconOption(){
        if (((String)iconOptionCombo.getSelectedItem()).equals(showLargeIcons))
            AppSettings.setToolbarIconOption(ValueConstants.VALUE_FOUR);
        else
            AppSettings.setToolbarIconOption(ValueConstants.VALUE_THREE);
    }

    private final void saveAll(){
        try {
            saveTextOption();
            saveIconOption();
            // The top panel is refreshed only after both toolbar options are stored, so the
            // refresh sees the new values.
            SchedulerApp.getInstance().updateTopPanel();
        }catch(PanelException ex){}
    }

    /**
     * Steps run in sequence and only PanelException is caught. Any other runtime exception stops
     * the later steps, while earlier ones stay saved.
     */
    public void savePreferences() {
      try {
        saveStripPosition();
        saveAutoSave();
        saveElementAction();
        saveWelcome();
        saveAll();
      }catch(PanelException ex){}
    }

    public void deleteHistory() {
        int choice;

        choice = Dialogs.showOptions("Are you sure you want to delete your log file history?", "Log History Deletion - Confirm");
        // Only Yes clears the history; any other choice leaves it.
        if(choice  == JOptionPane.YES_OPTION) {
            Tracer.isLoggerEnabled();
        }
    }

    /**
     * These static accessors take the panel explicitly. The inner listener classes use them with
     * PreferencesPanel.this to read and set private state.
     */
    public static JComboBox getElementActionCombo(PreferencesPanel panel) {
          return panel.elementActionCombo;
    }

    public static String getCreateWithWarningLabel() {
           return createWithWarningLabel;
    }

    /**
     * Returns the value just assigned, or false if a PanelException is caught.
     */
    public static boolean setWarnOnCreate(PreferencesPanel panel,
            boolean flag) {
        try {
                        return (panel.warnOnCreate = flag);
                }
                catch (PanelException ex) {
                        return false;
                }
    }

    public static JComboBox getStripPositionCombo(PreferencesPanel panel) {
        return panel.stripPositionCombo;
    }

    public static boolean setEndOfStripboard(PreferencesPanel panel,
                    boolean flag) {
                try {
                        return (panel.endOfStripboard = flag);
                }
                catch (PanelException ex) {
                        return false;
                }
        }

    public static boolean setAtActivePoint(PreferencesPanel panel,
            boolean atPoint) {
        try {
                        return (panel.atActivePoint = atPoint);
                }
                catch (PanelException ex) {
                        return false;
                }
    }

    public static String getActivePointLabel() {
        return activePointLabel;
    }

    public static String getEndOfStripboardLabel() {
        return endOfStripboardLabel;
    }

    public static JCheckBox getWelcomeCheckBox(PreferencesPanel panel) {
        return panel.welcomeCheckBox;
    }

    /**
     * Acts only when the event comes from this panel's welcome check box. It then writes the box's
     * current state to AppSettings at once.
     */
    public class WelcomeCheckListener implements ItemListener {

        public void itemStateChanged(ItemEvent ev) {
            if(ev.getItemSelectable() == PreferencesPanel.getWelcomeCheckBox(PreferencesPanel.this)) {
               AppSettings.setWelcomeScreenShow(PreferencesPanel.getWelcomeCheckBox(PreferencesPanel.this).isSelected());
            }
        }
    }

    /**
     * A single instance is attached to two combos and routes each event by comparing its source to
     * each combo.
     */
    class ComboChangeListener implements ItemListener {

        public ComboChangeListener() {
        }

        private final void onElementActionChanged(ItemEvent ev) {
            try {
            // Reads the current selection rather than the event's item, so the deselect and select
            // events of one change produce the same result.
            if (((String) PreferencesPanel.getElementActionCombo(PreferencesPanel.this).getSelectedItem())
                     .equals(PreferencesPanel.getCreateWithWarningLabel())) {
              PreferencesPanel.setWarnOnCreate(PreferencesPanel.this, true);
            } else {
              PreferencesPanel.setWarnOnCreate(PreferencesPanel.this, false);
            }
            }catch(PanelException ex){}
        }

        private final void onStripPositionChanged(ItemEvent ev) {
            try {
              String selection;

              selection = (String) PreferencesPanel.getStripPositionCombo(PreferencesPanel.this).getSelectedItem();
              // Both flags are cleared first so that exactly one outcome holds. For example,
              // choosing "End of Boneyard" matches neither test below and leaves both false.
              PreferencesPanel.setEndOfStripboard(PreferencesPanel.this, false);
              PreferencesPanel.setAtActivePoint(PreferencesPanel.this, false);
              if (selection.equals(PreferencesPanel.getActivePointLabel())) {
                PreferencesPanel.setAtActivePoint(PreferencesPanel.this, true);
              } else if (selection
                      .equals(PreferencesPanel.getEndOfStripboardLabel())) {
                PreferencesPanel.setEndOfStripboard(PreferencesPanel.this, true);
              }
            }catch(PanelException ex){}
          }

          /**
           * A combo change usually delivers both a deselect and a select event. Both reach the
           * handlers, which are idempotent because they decode the current selection.
           */
          public void itemStateChanged(ItemEvent ev) {
            Object source;

            source = ev.getSource();
            if (source == PreferencesPanel.getStripPositionCombo(PreferencesPanel.this)) {
              onStripPositionChanged(ev);
            } else if (source == PreferencesPanel.getElementActionCombo(PreferencesPanel.this)) {
              onElementActionChanged(ev);
            }
          }
    }

}
