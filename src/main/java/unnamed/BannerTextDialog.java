/*
 * Builds and runs a modal Swing dialog that edits banner text, a two-part estimated time and the
 * banner's font name, size, style and colour. Each constructor follows the same sequence: size the
 * dialog, create the font controls, lay out the fields (from plain strings or from a Banner), add
 * the OK/Cancel bar, pack, and fill the read-only preview. The two time fields get range-checked
 * documents, and typing or leaving either one rebuilds the preview as start text, format text and
 * end text joined together. After the dialog is disposed, callers use isCancelled() and the
 * getters, which read the live Swing components.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog for banner text, an estimated start/end time, and the banner's font and colour.
 * Callers read the results through the getters and isCancelled() after it closes.
 */
public class BannerTextDialog extends BaseDialog implements FocusListener, KeyListener {
    private ButtonBar2 buttonBar = null;
    private JPanel mainPanel = null;
    private JPanel fieldsPanel = null;
    private JComboBox fontNameCombo = null;
    private JComboBox fontSizeCombo = null;
    private JComboBox fontStyleCombo = null;
    /**
     * Starts true, so it stays true unless a button listener or setCancelled() changes it.
     */
    private boolean cancelled = true;
    private JTextField bannerTextField = null;
    private JTextField previewField = null;
    private JTextField startField = null;
    private JTextField endField = null;
    private BannerTextDialog.SampleLabel sampleLabel;
    private Font defaultFont = null;
    private JButton colorButton = null;
    private JLabel estTimeLabel = null;
    private JLabel timeFormatLabel = null;
    /**
     * Reassigned by each setup*Document call, so after the fields are built it refers to the end
     * field's document, not the start field's.
     */
    public RangeDocument document = null;
    /**
     * Bounds given to RangeDocument.setRange: start uses min..startLimit (0..99) and end uses
     * min..colonEndLimit (0..59) or min..endLimit (0..9).
     */
    private int minLimit = 0;
    private int colonEndLimit = 59;
    private int endLimit = 9;
    private int startLimit = 99;
    private static final int DEFAULT_WIDTH = 430;
    private static final int DEFAULT_HEIGHT = 165;
    /**
     * Working size used for setSize and for centring; setDefaultSize resets it on each
     * initialisation, and the later pack() can change the real window size.
     */
    private int dialogWidth = DEFAULT_WIDTH;
    private int dialogHeight = DEFAULT_HEIGHT;

    /**
     * Opens with the given banner text and both time fields empty.
     */
    public BannerTextDialog(FrameProxy parent, String text) {
        super(parent, true);
        this.initWithText(parent, text, "", "");
    }

    /**
     * Fills every control from the banner, including font and colour, through initialize().
     */
    public BannerTextDialog(FrameProxy parent, Banner banner) {
        super(parent, true);
        this.initialize(parent, banner);
    }

    /**
     * The last two parameters arrive as end then start and are passed on to initWithText in start,
     * end order, so each reaches its own field.
     */
    public BannerTextDialog(FrameProxy parent, String text, String endText, String startText) {
        super(parent, true);
        this.initWithText(parent, text, startText, endText);
    }

    /**
     * Same build order as initWithText, except that the fields and font selections come from the
     * banner.
     */
    private final void initialize(FrameProxy parent, Banner banner) {
        try {
            this.setTitle("Banner Text");
            this.setResizable(false);
            this.setDefaultSize();
            // The combos and colour button must exist before the fields are built, because the
            // builders add them to the font panel and loadFromSettings selects values in them.
            this.createFontControls();
            this.setSize(this.dialogWidth, this.dialogHeight);
            // Centres on the parent using the default size; pack() below may change the actual
            // size without the dialog being moved again.
            this.setLocation(PopupLayout.centerPoint(this.dialogWidth, this.dialogHeight, parent.getLocation(), parent.getSize()));
            this.getContentPane().setLayout(new BorderLayout());
            this.createMainPanel();
            this.buildFieldsFromSettings(banner);
            this.addButtons();
            this.pack();
            // Runs last so the preview shows any initial start/end text before the user types.
            this.updatePreview();
        } catch (ValidationException2 e) {
        }

    }

    /**
     * Returns true when every step finishes, or false if a ValidationException2 stops the build
     * part-way.
     */
    public boolean initWithText(FrameProxy parent, String text, String startText, String endText) {
        try {
            boolean result = true;
            this.setTitle("Banner Text");
            this.setResizable(false);
            this.setDefaultSize();
            this.createFontControls();
            this.setSize(this.dialogWidth, this.dialogHeight);
            this.setSize(this.dialogWidth, this.dialogHeight);
            this.setLocation(PopupLayout.centerPoint(this.dialogWidth, this.dialogHeight, parent.getLocation(), parent.getSize()));
            this.getContentPane().setLayout(new BorderLayout());
            this.createMainPanel();
            this.buildFields(text, startText, endText);
            this.addButtons();
            this.pack();
            this.updatePreview();
            return result;
        } catch (ValidationException2 e) {
            return false;
        }
    }

    /**
     * Width goes from 430 to 520 on macOS; the height stays 165 on every platform.
     */
    private final void setDefaultSize() {
        this.dialogWidth = 430;
        this.dialogHeight = 165;
        if (PlatformUtils.isMac()) {
            this.dialogWidth = 520;
        }

    }

    private final void createFontControls() {
        try {
            GraphicsEnvironment graph = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // Every font family installed on the local machine becomes a choice in the name combo.
            String[] fonts = graph.getAvailableFontFamilyNames();
            this.fontNameCombo = new JComboBox(fonts);
            // Sizes are held as strings, so setters and getters convert with Integer.toString and
            // Integer.parseInt.
            this.fontSizeCombo = new JComboBox(new Object[]{"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32", "40"});
            this.fontSizeCombo.setMaximumRowCount(5);
            this.fontSizeCombo.setMaximumRowCount(5);
            this.fontStyleCombo = new JComboBox(new Object[]{"Plain", "Bold", "Italic", "Bold+Italic"});
            this.colorButton = new JButton("Color");
            this.colorButton.setContentAreaFilled(false);
            this.colorButton.setOpaque(true);
            // The colour button's background holds the chosen colour; it starts with the
            // document's banner foreground colour until a banner or the colour chooser replaces
            // it.
            this.colorButton.setBackground(SchedulerApp.getDocument().getColorSettings().getBannerForeground());
            this.colorButton.addActionListener(new BannerTextDialog.ColorButtonListener());
        } catch (ValidationException2 e) {
        }

    }

    /**
     * Applies the banner's font and colour to the controls already created. Because the combos are
     * not editable, setSelectedItem leaves the selection unchanged for a value that is not in the
     * list, so names and size strings must match list items exactly.
     */
    private final void loadFromSettings(Banner banner) {
        String fontName = banner.getFontName();
        String fontSize = banner.getFontSizeText();
        String fontStyle = banner.getFontStyleName();
        // Uses defaultFont only when the banner has no font name and defaultFont holds a non-empty
        // name.
        if ((fontName == null || fontName.equalsIgnoreCase("")) && this.defaultFont != null && !this.defaultFont.getFontName().equalsIgnoreCase("")) {
            fontName = this.defaultFont.getFontName();
            fontSize = Integer.toString(this.defaultFont.getSize());
            fontStyle = Integer.toString(this.defaultFont.getStyle());
        }

        this.fontNameCombo.setSelectedItem(fontName);
        this.fontSizeCombo.setMaximumRowCount(5);
        this.fontSizeCombo.setSelectedItem(fontSize);
        this.fontStyleCombo.setSelectedItem(fontStyle);
        // Overrides the document default colour set in createFontControls.
        this.colorButton.setBackground(banner.getFontColor());
    }

    private final void createMainPanel() {
        try {
            this.mainPanel = new JPanel();
            this.mainPanel.setLayout(new BorderLayout());
            this.mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            // Repeats the layout already set by the callers, so this method keeps working if it is
            // called on its own.
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(this.mainPanel, "Center");
        } catch (Exception e) {
            Tracer.trace("Error in creating main panel!");
        }

    }

    /**
     * Builds the field grid inside mainPanel; mainPanel and the font controls must already exist.
     */
    private final void buildFields(String text, String startText, String endText) {
        this.fieldsPanel = new JPanel(new GridBagLayout());
        this.mainPanel.add(this.fieldsPanel, "North");
        JLabel spacerLabel = new JLabel(" ", SwingConstants.LEFT);
        this.bannerTextField = new JTextField(text);
        this.bannerTextField.setHorizontalAlignment(SwingConstants.LEFT);
        this.bannerTextField.requestFocus();
        this.bannerTextField.setColumns(42);
        this.previewField = new JTextField("");
        this.previewField.setHorizontalAlignment(SwingConstants.LEFT);
        this.previewField.setEditable(false);
        this.previewField.setFocusable(false);
        this.previewField.setColumns(4);
        this.startField = new JTextField();
        this.startField.setHorizontalAlignment(SwingConstants.LEFT);
        this.startField.setColumns(2);
        // The range document must be installed before setText so the initial text goes into the
        // checked document rather than into a default one that would be replaced.
        this.setupStartDocument();
        this.startField.setText(startText);
        // Focus and key events from both time fields come back to this dialog, whose focusLost and
        // keyReleased rebuild the preview.
        this.startField.addFocusListener(this);
        this.startField.addKeyListener(this);
        this.endField = new JTextField();
        this.endField.setHorizontalAlignment(SwingConstants.LEFT);
        this.endField.setColumns(2);
        this.setupEndDocument();
        this.endField.setText(endText);
        this.endField.addFocusListener(this);
        this.endField.addKeyListener(this);
        if (SchedulerApp.initialized) {
            this.bannerTextField.setFont(SchedulerApp.textFieldFont);
        }

        // setDocument swaps in a new, empty document, so the current text is saved first and
        // written back into the 64-limit document.
        String bannerText = this.bannerTextField.getText();
        this.bannerTextField.setDocument(new LengthLimitedDocument(64, false));
        this.bannerTextField.setText(bannerText);
        GridBagHelper.addToGrid(this.fieldsPanel, spacerLabel, 0, 0, 0, 0, 0, 0, "W", 'H');
        GridBagHelper.addToGrid(this.fieldsPanel, this.bannerTextField, 0, 1, 0, 0, 0, 0, "W", 'H');
        GridBagHelper.addToGrid(this.fieldsPanel, this.previewField, 1, 1, 0, 5, 0, 0, "W", 'H');
        this.estTimeLabel = new JLabel("Est. Time");
        // The label between the two time fields shows the document's estimate time format text,
        // which also joins the two parts in the preview.
        String timeText = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
        this.timeFormatLabel = new JLabel(timeText);
        JPanel timePanel = new JPanel(new GridBagLayout());
        GridBagHelper.addToGrid(timePanel, this.estTimeLabel, 0, 0, 10, 2, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(timePanel, this.startField, 1, 0, 10, 5, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(timePanel, this.timeFormatLabel, 2, 0, 10, 3, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(timePanel, this.endField, 3, 0, 10, 3, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(this.fieldsPanel, timePanel, 0, 2, 0, 0, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(this.fieldsPanel, Box.createVerticalStrut(6), 0, 3, 10, 0, 0, 0, "C", 'H', 1.0D, 1.0D, 2, 1, 0, 0);
        JPanel fontPanel = new JPanel();
        fontPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        FlowLayout flow = new FlowLayout(FlowLayout.RIGHT);
        fontPanel.setLayout(flow);
        // The sample label is created here but not added to any panel.
        this.sampleLabel = new BannerTextDialog.SampleLabel();
        fontPanel.add(this.fontNameCombo);
        fontPanel.add(this.fontSizeCombo);
        fontPanel.add(this.fontStyleCombo);
        fontPanel.add(this.colorButton);
        GridBagHelper.addToGrid(this.fieldsPanel, fontPanel, 0, 4, 0, 0, 0, 0, "C", 'N');
        JSeparator separator = this.createSeparator();
        GridBagHelper.addToGrid(this.fieldsPanel, separator, 0, 5, 10, 0, 0, 0, "C", 'H', 1.0D, 1.0D, 2, 1, 0, 0);
    }

    /**
     * Same layout as buildFields, with the text, both time values and font settings taken from the
     * banner.
     */
    private final void buildFieldsFromSettings(Banner banner) {
        String text = banner.getText();
        // The banner's units fill the start field and its hours fill the end field.
        String startText = banner.getUnits();
        String endText = banner.getHours();
        this.fieldsPanel = new JPanel(new GridBagLayout());
        this.mainPanel.add(this.fieldsPanel, "North");
        JLabel spacerLabel = new JLabel(" ", SwingConstants.LEFT);
        this.bannerTextField = new JTextField(text);
        this.bannerTextField.setHorizontalAlignment(SwingConstants.LEFT);
        this.bannerTextField.requestFocus();
        this.bannerTextField.setColumns(42);
        this.previewField = new JTextField("");
        this.previewField.setHorizontalAlignment(SwingConstants.LEFT);
        this.previewField.setEditable(false);
        this.previewField.setFocusable(false);
        this.previewField.setColumns(4);
        this.startField = new JTextField();
        this.startField.setHorizontalAlignment(SwingConstants.LEFT);
        this.startField.setColumns(2);
        this.setupStartDocument();
        this.startField.setText(startText);
        this.startField.addFocusListener(this);
        this.startField.addKeyListener(this);
        this.endField = new JTextField();
        this.endField.setHorizontalAlignment(SwingConstants.LEFT);
        this.endField.setColumns(2);
        this.setupEndDocument();
        this.endField.setText(endText);
        this.endField.addFocusListener(this);
        this.endField.addKeyListener(this);
        // Font and colour from the banner are applied once the combos hold every choice and before
        // the panels are assembled.
        this.loadFromSettings(banner);
        if (SchedulerApp.initialized) {
            this.bannerTextField.setFont(SchedulerApp.textFieldFont);
        }

        String bannerText = this.bannerTextField.getText();
        this.bannerTextField.setDocument(new LengthLimitedDocument(64, false));
        this.bannerTextField.setText(bannerText);
        GridBagHelper.addToGrid(this.fieldsPanel, spacerLabel, 0, 0, 0, 0, 0, 0, "W", 'H');
        GridBagHelper.addToGrid(this.fieldsPanel, this.bannerTextField, 0, 1, 0, 0, 0, 0, "W", 'H');
        GridBagHelper.addToGrid(this.fieldsPanel, this.previewField, 1, 1, 0, 5, 0, 0, "W", 'H');
        this.estTimeLabel = new JLabel("Est. Time");
        String timeText = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
        this.timeFormatLabel = new JLabel(timeText);
        JPanel timePanel = new JPanel(new GridBagLayout());
        GridBagHelper.addToGrid(timePanel, this.estTimeLabel, 0, 0, 10, 2, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(timePanel, this.startField, 1, 0, 10, 5, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(timePanel, this.timeFormatLabel, 2, 0, 10, 3, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(timePanel, this.endField, 3, 0, 10, 3, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(this.fieldsPanel, timePanel, 0, 2, 0, 0, 0, 0, "W", 'N');
        GridBagHelper.addToGrid(this.fieldsPanel, Box.createVerticalStrut(6), 0, 3, 10, 0, 0, 0, "C", 'H', 1.0D, 1.0D, 2, 1, 0, 0);
        JPanel fontPanel = new JPanel();
        fontPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        FlowLayout flow = new FlowLayout(FlowLayout.RIGHT);
        fontPanel.setLayout(flow);
        this.sampleLabel = new BannerTextDialog.SampleLabel();
        fontPanel.add(this.fontNameCombo);
        fontPanel.add(this.fontSizeCombo);
        fontPanel.add(this.fontStyleCombo);
        fontPanel.add(this.colorButton);
        GridBagHelper.addToGrid(this.fieldsPanel, fontPanel, 0, 4, 0, 0, 0, 0, "C", 'N');
        JSeparator separator = this.createSeparator();
        GridBagHelper.addToGrid(this.fieldsPanel, separator, 0, 5, 10, 0, 0, 0, "C", 'H', 1.0D, 1.0D, 2, 1, 0, 0);
    }

    /**
     * OK and Cancel each dispose the dialog after setting the cancelled flag; closing the window
     * any other way leaves the flag at its initial true.
     */
    public void addButtons() {
        this.buttonBar = new ButtonBar2();
        this.mainPanel.add(this.buttonBar, "South");
        this.buttonBar.getOkButton().addActionListener(new BannerTextDialog.OkListener());
        this.buttonBar.getCancelButton().addActionListener(new BannerTextDialog.CancelListener());
        JRootPane rootPane = this.getRootPane();
        if (null != rootPane) {
            // Makes Enter activate OK, so Enter confirms the dialog.
            rootPane.setDefaultButton(this.buttonBar.getOkButton());
        }

    }

    /**
     * Keeps the separator's own preferred height and fixes its preferred width at 100 pixels.
     */
    private final JSeparator createSeparator() {
        try {
            JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
            Dimension preferredSize = separator.getPreferredSize();
            preferredSize.width = 100;
            separator.setPreferredSize(preferredSize);
            return separator;
        } catch (ValidationException2 e) {
            return null;
        }
    }

    private final void setupEndDocument() {
        this.document = new RangeDocument();
        String timeFormat = SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
        // The end limit follows the session time format: 59 for the colon separator (a missing
        // format is the colon, as the schedule properties show it), 9 for any other format.
        if (timeFormat == null || timeFormat.equalsIgnoreCase(SchedulePropertiesPanel.colonSeparator)) {
            this.document.setRange(this.minLimit, this.colonEndLimit);
        } else {
            this.document.setRange(this.minLimit, this.endLimit);
        }

        // Installed before the caller's setText, so the initial end text is checked against the
        // chosen range.
        this.endField.setDocument(this.document);
    }

    /**
     * Start field accepts values in 0..99 whatever the time format is.
     */
    private final void setupStartDocument() {
        try {
            this.document = new RangeDocument();
            this.document.setRange(this.minLimit, this.startLimit);
            this.startField.setDocument(this.document);
        } catch (ValidationException2 e) {
        }

    }

    /**
     * Re-reads the format text for the label only; the end field's range and the preview are not
     * recomputed here.
     */
    public void updateTimeLabel() {
        try {
            this.timeFormatLabel.setText(this.getTimeText());
            this.timeFormatLabel.updateUI();
        } catch (ValidationException2 e) {
        }

    }

    public void onOpen() {
    }

    public void onClose() {
    }

    public String getTimeText() {
        try {
            return SchedulerApp.getDocument().getScheduleProp().getEstimateTimeFormat();
        } catch (ValidationException2 e) {
            return null;
        }
    }

    /**
     * The chosen colour is whatever the colour button currently paints as its background.
     */
    public Color getColor() {
        try {
            return this.colorButton.getBackground();
        } catch (ValidationException2 e) {
            return null;
        }
    }

    public void setColor(Color color) {
        try {
            this.colorButton.setBackground(color);
        } catch (ValidationException2 e) {
        }

    }

    public String getFontName() {
        try {
            return (String) this.fontNameCombo.getSelectedItem();
        } catch (ValidationException2 e) {
            return null;
        }
    }

    public void setFontName(String fontName) {
        try {
            this.fontNameCombo.setSelectedItem(fontName);
        } catch (ValidationException2 e) {
        }

    }

    /**
     * Parses the selected size string, for example "14" gives 14.
     */
    public int getFontSize() {
        try {
            return Integer.parseInt((String) this.fontSizeCombo.getSelectedItem());
        } catch (ValidationException2 e) {
            return 0;
        }
    }

    public void setFontSize(int size) {
        try {
            // the combo box holds the sizes as strings
            this.fontSizeCombo.setSelectedItem(Integer.toString(size));
        } catch (ValidationException2 e) {
        }

    }

    /**
     * Maps the style name to Font flags: "Bold" gives Font.BOLD (1), "Italic" gives Font.ITALIC
     * (2), and a null, non-string or unknown selection gives Font.PLAIN (0).
     */
    public int getFontStyle() {
        try {
            Object selectedItem = this.fontStyleCombo.getSelectedItem();
            if (selectedItem == null || !(selectedItem instanceof String)) {
                return Font.PLAIN;
            }

            String style = (String) selectedItem;
            if (style.equals("Plain")) {
                return Font.PLAIN;
            }

            if (style.equals("Bold")) {
                return Font.BOLD;
            }

            if (style.equals("Italic")) {
                return Font.ITALIC;
            }

            if (style.equals("Bold+Italic")) {
                // BOLD | ITALIC combines 1 and 2 into 3.
                return Font.BOLD | Font.ITALIC;
            }

            return Font.PLAIN;
        } catch (ValidationException2 e) {
            return 0;
        }
    }

    /**
     * Takes the display name ("Plain", "Bold", "Italic" or "Bold+Italic"), not a Font style
     * number.
     */
    public void setFontStyle(String style) {
        try {
            this.fontStyleCombo.setSelectedItem(style);
        } catch (ValidationException2 e) {
        }

    }

    /**
     * True until OK is pressed, so it is also true after the window is closed without a button.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Selects name, size and style from a Font; a null font or an empty name leaves all three
     * combos unchanged.
     */
    public final void setFont2(Font font) {
        if (font != null && !font.getName().equalsIgnoreCase("")) {
            this.fontNameCombo.setSelectedItem(font.getName());
            this.fontSizeCombo.setSelectedItem(Integer.toString(font.getSize()));
            String style = new String("Plain");
            // Style numbers 1, 2 and 3 equal Font.BOLD, Font.ITALIC and their combination, so they
            // map back to the names getFontStyle accepts; any other value selects "Plain".
            if (font.getStyle() == 1) {
                style = "Bold";
            } else if (font.getStyle() == 2) {
                style = "Italic";
            } else if (font.getStyle() == 3) {
                style = "Bold+Italic";
            }

            this.fontStyleCombo.setSelectedItem(style);
        }

    }

    /**
     * The preview is blank only when both time fields are empty; with start "2", format text ":"
     * and end "30" it reads "2:30", and with start "5" and empty end it reads "5:".
     */
    public void updatePreview() {
        try {
            if (this.startField.getText().length() == 0 && this.endField.getText().length() == 0) {
                this.previewField.setText("");
            } else {
                this.previewField.setText(this.startField.getText() + this.timeFormatLabel.getText() + this.endField.getText());
            }
        } catch (ValidationException2 e) {
        }

    }

    @Override
    public void focusGained(FocusEvent event) {
    }

    /**
     * Leaving either time field refreshes the preview, which also covers changes made without key
     * releases.
     */
    @Override
    public void focusLost(FocusEvent event) {
        this.updatePreview();
    }

    @Override
    public void keyTyped(KeyEvent event) {
    }

    @Override
    public void keyPressed(KeyEvent event) {
    }

    /**
     * Each key release in a time field rebuilds the preview, so it follows the text while the user
     * types.
     */
    @Override
    public void keyReleased(KeyEvent event) {
        this.updatePreview();
    }

    /**
     * Returns an empty string rather than null when called before the fields exist.
     */
    public String getBannerText() {
        try {
            return null != this.bannerTextField ? this.bannerTextField.getText() : "";
        } catch (ValidationException2 e) {
            return null;
        }
    }

    public String getEndText() {
        try {
            return null != this.endField ? this.endField.getText() : "";
        } catch (ValidationException2 e) {
            return null;
        }
    }

    public String getStartText() {
        try {
            return null != this.startField ? this.startField.getText() : "";
        } catch (ValidationException2 e) {
            return null;
        }
    }

    /**
     * Static access to the private flag for the inner listeners; it returns the value it stored.
     */
    public static boolean setCancelled(BannerTextDialog dialog, boolean value) {
        try {
            dialog.cancelled = value;
            return value;
        } catch (ValidationException2 e) {
            return false;
        }
    }

    /**
     * Gives the colour listener the button whose background holds the current colour.
     */
    public static JButton getColorButton(BannerTextDialog dialog) {
        return dialog.colorButton;
    }

    /**
     * Marks the dialog cancelled and then closes it.
     */
    class CancelListener implements ActionListener {
        public CancelListener() {
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try {
                BannerTextDialog.setCancelled(BannerTextDialog.this, true);
                BannerTextDialog.this.dispose();
            } catch (ValidationException2 e) {
            }

        }
    }

    /**
     * Clears the cancelled flag before disposing, so callers that read isCancelled() after the
     * dialog closes see false only for OK.
     */
    class OkListener implements ActionListener {
        public OkListener() {
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            try {
                BannerTextDialog.setCancelled(BannerTextDialog.this, false);
                BannerTextDialog.this.dispose();
            } catch (ValidationException2 e) {
            }

        }
    }

    /**
     * Opens the standard colour chooser, starting from the button's current colour.
     */
    class ColorButtonListener implements ActionListener {
        public ColorButtonListener() {
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            Color color = JColorChooser.showDialog(BannerTextDialog.this, "Pick a Color", BannerTextDialog.getColorButton(BannerTextDialog.this).getBackground());
            // showDialog returns null when the chooser is cancelled, and the old colour is then
            // kept.
            if (color != null) {
                BannerTextDialog.getColorButton(BannerTextDialog.this).setBackground(color);
                BannerTextDialog.this.repaint();
            }

        }
    }

    /**
     * Label that previews text in a strip style, with the font and alignment taken from a
     * style-to-settings map.
     */
    protected final class SampleLabel extends JLabel {
        public StripStyle style;
        public StripStyleFontMap styles;

        public SampleLabel() {
            super("Sample Text");
            this.styles = new StripStyleFontMap();
        }

        public SampleLabel(BasePrintable printable) {
            super("Sample Text");
            this.styles = printable.getStyleMap();
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension preferredSize = super.getPreferredSize();
            if (preferredSize == null) {
                preferredSize = new Dimension();
            }

            // Height is always 60 pixels; the width stays whatever the label's text and font call
            // for.
            preferredSize.height = 60;
            return preferredSize;
        }

        /**
         * Minimum and maximum both return the preferred size, so layouts that honour them keep the
         * label at that fixed size.
         */
        @Override
        public Dimension getMinimumSize() {
            return this.getPreferredSize();
        }

        @Override
        public Dimension getMaximumSize() {
            return this.getPreferredSize();
        }

        /**
         * Stores the style and then applies its font and alignment from the map; the map must
         * already hold settings for this style.
         */
        public void setStyle(StripStyle newStyle) {
            try {
                this.style = newStyle;
                this.applyStyleFont();
                this.applyAlignment();
            } catch (ValidationException2 e) {
            }

        }

        public void applyFont(Font font) {
            try {
                this.setFont(font);
            } catch (ValidationException2 e) {
            }

        }

        /**
         * A code outside the three known ones gives -1 and is ignored. For 21, the current style's
         * settings are replaced by a copy with alignment 21, and the label is right-aligned
         * (SwingConstants.RIGHT, 4).
         */
        public void setAlignmentCode(int code) {
            if (this.alignmentFor(code) >= 0) {
                this.styles.put(this.style, this.styles.get(this.style).withAlignment(code));
                this.applyAlignment();
            }

        }

        public FontSetting getStyleSettings(StripStyle key) {
            try {
                return this.styles.get(key);
            } catch (ValidationException2 e) {
                return null;
            }
        }

        /**
         * Applies the font stored for the current style; applyAlignment does the same for
         * alignment, converting the stored code through alignmentFor.
         */
        private final void applyStyleFont() {
            try {
                this.setFont(this.styles.get(this.style).getFont());
            } catch (ValidationException2 e) {
            }

        }

        private final void applyAlignment() {
            try {
                this.setHorizontalAlignment(this.alignmentFor(this.styles.get(this.style).getAlignment()));
            } catch (ValidationException2 e) {
            }

        }

        // Maps alignment codes 20/22/21 to SwingConstants LEFT/CENTER/RIGHT, -1 for any other code
        private final int alignmentFor(int code) {
            return code == 20 ? 2 : (code == 22 ? 0 : (code == 21 ? 4 : -1));
        }
    }
}
