/*
 * Edits the document's color scheme and the names of the twelve Int/Ext and twelve Day/Night
 * entries, working on a separate ColorSettings instance rather than on the document's own
 * settings. The constructor runs buildUi, which sizes the window and computes every rectangle
 * before creating controls. The palette, grid and strips panel share colorData and notify one
 * another through property change listeners. The Background and Text radios switch the grid and
 * strips between mode 2 and mode 1. OK validates both name lists, then writes names into the
 * document's DN and IE elements, copies colors back, recolors strips and closes; Cancel or closing
 * the window only disposes. Every build and save step catches Exception and traces it, so one
 * failed step leaves the rest running.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Modal dialog for editing the color settings and two lists of twelve names (Int/Ext and
 * Day/Night). It uses absolute positioning, so every child is placed with setBounds. The grid,
 * palette and strips all work on one ColorSettings instance, colorData.
 */
public class ColorSettingsDialog extends BaseDialog {

    private final int margin = 12;
    private final int gap = 12;
    private final int fieldHeight = 16;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Window title, read from Messages in initDefaults and applied in initWindow.
     */
    private String title;
    /**
     * Font set on each of the 24 name fields, derived through SwingUtil from the "TextField" key
     * with the argument shown.
     */
    private Font font = SwingUtil.getDerivedFont("TextField", 9);

    // Frame Content
    private JPanel panel;


    private LimitedDocument limitedDocument;

    /**
     * Reserved name for the last entry of each list; validation rejects it in every other field,
     * and the save steps give it to the last element when they create elements.
     */
    private String builtInName;

    // message strings
    private String uniqueNameMessage;
    /**
     * Built in initDefaults after builtInName is assigned, so the text embeds that name;
     * validateNames passes it or uniqueNameMessage to AppLogger2.logError.
     */
    private String builtInNameMessage;

    /**
     * Horizontal space between neighbouring Int/Ext fields, which run left to right.
     */
    private static final int LINE_GAP = 2;
    /**
     * Vertical space between neighbouring Day/Night fields, which run top to bottom.
     */
    private static final int FIELD_GAP = 6;

    // control bounds
    private Rectangle intExtBounds;
    /**
     * Like intExtBounds, this holds only the first field's rectangle; createDayNightFields offsets
     * each later field from it.
     */
    private Rectangle dayNightBounds;
    private Rectangle gridBounds;
    private Rectangle paletteBounds;
    private Rectangle stripsBounds;
    /**
     * Computed from dialogWidth, so initDefaults must set the size before initBounds runs.
     */
    private Rectangle dividerBounds;
    /**
     * Placed relative to cancelBounds, so it always sits just left of Cancel.
     */
    private Rectangle okBounds;
    private Rectangle cancelBounds;

    // controls
    private ArrayList intExtFields;
    /**
     * Twelve LimitedTextFields; position i in this list is the element code i used when loading
     * and saving Day/Night names.
     */
    private ArrayList dayNightFields;


    /**
     * Keeps addNotify from enlarging the window by its insets more than once.
     */
    private boolean addNotifyDone = false;

    // Radio Buttons
    private JRadioButton textRadio = null;
    /**
     * Starts selected, so the dialog opens with the Background radio on.
     */
    private JRadioButton backgroundRadio = null;
    /**
     * The dialog's own ColorSettings instance, given to the grid, palette and strips; the
     * document's settings receive it only through saveColorModel on OK.
     */
    private ColorSettings colorData = null;
    private ColorGridPanel colorGrid = null;
    private ColorPalettePanel palette = null;
    private ColorSettingsItem strips = null; // strips panel - helper class
    private JButton okButton = null;
    private JButton cancelButton = null;

    /**
     * Builds everything while the dialog is still hidden; callers show it with setVisible(true),
     * which centers it first.
     */
    public ColorSettingsDialog() {
        // コンストラクタ
        buildUi();
    }


    // ///////////////////////////////////////////////////////////
    // / ui creation Processing //
    // ///////////////////////////////////////////////////////////
    // ////////////////////////////////
// Link color palette, grid, and strips panel
    private final void linkPropertyListeners() {
        // The palette notifies both the grid and the strips, while the grid and strips notify each
        // other. All three must already exist, which is why buildUi calls this last.
        try {
            palette.addPropertyChangeListener(colorGrid);
            palette.addPropertyChangeListener(strips);
            colorGrid.addPropertyChangeListener(strips);
            strips.addPropertyChangeListener(colorGrid);
        } catch (Exception propertyException) {
            Tracer.trace("Error in initializing Property Change Listeners!");
        }
    }

    // ////////////////////////////////
    // Attach event listeners
    private final void addActionListeners() {
// Setup Selection Handlers
        try {
            // Only the background radio gets this listener. Because both radios share a
            // ButtonGroup, picking Text deselects Background, so its item event fires for either
            // choice.
            ItemHandler itemHandler = new ItemHandler();
            backgroundRadio.addItemListener(itemHandler);
            // Setup Event Handlers
            ActionHandler actionHandler = new ActionHandler();
            // One handler serves all four controls and picks the method by comparing the event
            // source with each control.
            backgroundRadio.addActionListener(actionHandler);
            textRadio.addActionListener(actionHandler);
            okButton.addActionListener(actionHandler);
            cancelButton.addActionListener(actionHandler);
        } catch (Exception actionListenerException) {
            Tracer.trace("Error in initializing Action Listeners!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Attach focus listeners
    private final void addFocusListeners() {
        try {
            FocusHandler focusHandler = null;
            // A single FocusHandler instance is shared by all 24 fields.
            focusHandler = new FocusHandler();
            JTextField currentField = null;
            // Add focus listeners to int/ext fields
            for (int i = 0; i < intExtFields.size(); i++) {
                currentField = (JTextField) intExtFields.get(i);
                // Null entries are skipped rather than failing the whole loop.
                if (currentField != null) {
                    currentField.addFocusListener(focusHandler);
                }
            }
            // Add focus listeners to day/night fields
            for (int i = 0; i < dayNightFields.size(); i++) {
                currentField = (JTextField) dayNightFields.get(i);
                if (currentField != null) {
                    currentField.addFocusListener(focusHandler);
                }
            }
        } catch (Exception e) {
            Tracer.trace("Error in initializing focus Listeners!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Add a divider line
    private final void addDividerLine() {
        try {
            // Divider line
            JSeparator hr = new JSeparator(SwingConstants.HORIZONTAL);
            // With the values from initBounds the separator runs from x 1 across 669 pixels at y
            // 440, below the strips panel.
            hr.setBounds(dividerBounds);
            panel.add(hr);
        } catch (Exception e) {
            Tracer.trace("Error in initializing divider line");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Create OK button and Cancel button
    private final void createOkCancelButtons() {

        try {
            // OK button
            okButton = new JButton();
            okButton.setText("OK");
            // ActionHandler dispatches by source object, not by this command string.
            okButton.setActionCommand("OK");
            okButton.setBounds(okBounds);
            panel.add(okButton);
            // Cancel button
            cancelButton = new JButton();
            cancelButton.setText("Cancel");
            cancelButton.setActionCommand("Cancel");
            cancelButton.setBounds(cancelBounds);
            panel.add(cancelButton);
            // Enter in the dialog presses OK, which still goes through validation before anything
            // is saved.
            getRootPane().setDefaultButton(okButton);
        } catch (Exception okCancelException) {
            Tracer.trace("Error in initializing OK/Cancel Buttons!");
        }

    }

    // ////////////////////////////////////////////////////////////
    // Add palette hint
    private final void addPaletteHint() {
        try {
            JLabel hint = new JLabel();
            hint.setText("Double click anywhere on palette for custom colors");
            // Added before its bounds are set; under the null layout only setBounds decides its
            // place.
            panel.add(hint);
            Dimension hintPrefSize = hint.getPreferredSize();
            Dimension pPrefSize = palette.getPreferredSize();
            // Centered on the palette's preferred width, not its bounds, and placed just below its
            // preferred height. Example: palette at x 392 with preferred width 253 and a hint 260
            // wide gives x 392 + 126 - 130 = 388.
            Rectangle hintBounds = new Rectangle(palette.getX() + pPrefSize.width / 2 - hintPrefSize.width / 2, palette.getY() + pPrefSize.height, hintPrefSize.width, hintPrefSize.height + pPrefSize.height / 2);
            hint.setBounds(hintBounds);
        } catch (Exception hintException) {
            Tracer.trace("Error in initializing label!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Create strips panel
    private final void createStripsPanel() {

        try {
            // With the values from initBounds the strips panel sits at (30, 350), 90 by 80, left
            // of the palette row.
            strips.setBounds(stripsBounds);
            panel.add(strips);
            // Hilite, day strip and banner colors
            strips.setCellColor(0, colorData.getHiliteForeground());
            strips.setCellHighlight(0, colorData.getHiliteBackground());
            strips.setCellColor(1, colorData.getDayStripForeground());
            strips.setCellHighlight(1, colorData.getDayStripBackground());
            strips.setCellColor(2, colorData.getBannerForeground());
            strips.setCellHighlight(2, colorData.getBannerBackground());
        } catch (Exception stripsPanelException) {
            Tracer.trace("Error in initializing Strips Panel!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Create color grid
    private final void createColorGrid() {

        try {
            // Layout is set before bounds; the grid then takes the 565 by 300 rectangle computed
            // in initBounds.
            colorGrid.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
            panel.add(colorGrid);
            colorGrid.setBounds(gridBounds);
        } catch (Exception gridException) {
            Tracer.trace("Error in initializing Color Grid!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Populate Day Night Fields
    private final void populateDayNightTexts() {
        try {
            JTextField currentField = null;
            String text;
            // Set text and caret position for each text control
            for (int i = 0; i < dayNightFields.size(); i++) {
                currentField = (JTextField) dayNightFields.get(i);
                if (currentField != null) {
                    // The field index is passed straight as the element index, so field 0 shows
                    // element 0 and the last field shows the entry reserved for builtInName.
                    text = colorData.getDnElement(i); // start at 0
                    currentField.setText(text);
                    // Caret at 0 keeps the start of a name visible when the text is wider than the
                    // 44-pixel field.
                    currentField.setCaretPosition(0);
                }
            }
            // Last text field is read-only
            setLastFieldReadOnly(dayNightFields);

        } catch (Exception dnPopulateException) {
            Tracer.trace("Error in initializing Day/Night fields!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Set the last field in specified list to be read-only
    private final void setLastFieldReadOnly(ArrayList fields) {
        try {
            JTextField field = null;
            // The last entry is taken by size - 1; an empty list makes that index -1, which throws
            // and is only traced.
            field = (JTextField) fields.get(fields.size() - 1);
            if (field != null) {
                // Disabling also blocks focus and typing, so the last field keeps whatever text
                // was loaded into it.
                field.setEnabled(false); // equivalent to readOnly
            }
        } catch (Exception readOnlyException) {
            Tracer.trace("Error in setting Readonly fields!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Populate Int Ext Fields
    private final void populateIntExtFields() {
        try {
            JTextField currentField = null;
            String text;
            // Set text and caret position for each text control
            for (int i = 0; i < intExtFields.size(); i++) {
                currentField = (JTextField) intExtFields.get(i);
                if (currentField != null) {
                    // Same indexing as the Day/Night fields: field i shows Int/Ext element i.
                    text = colorData.getIeElement(i);
                    currentField.setText(text);
                    currentField.setCaretPosition(0);
                }
            }
            // Last text field is read-only
            setLastFieldReadOnly(intExtFields);

        } catch (Exception ieControlException) {
            Tracer.trace("Error in initializing Int/Ext controls!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Create Day/Night Controls
    private final void createDayNightFields() {
        try {
            // A new list is created on each call, then filled with twelve fields stacked down from
            // dayNightBounds.
            dayNightFields = new ArrayList();
            int x = dayNightBounds.x;
            int y = dayNightBounds.y;
            int width = dayNightBounds.width;
            int height = dayNightBounds.height;
            // Create text controls
            for (int i = 0; i < 12; i++) {
                LimitedTextField tf = new LimitedTextField();
                // Each name is capped at 16 characters by the field itself.
                tf.setMaxLength(16);
                panel.add(tf);
                tf.setFont(font);
                tf.setBounds(x, y, width, height);
                dayNightFields.add(tf);
                // Each step moves down 18 + 6 = 24 pixels, so the twelve fields start at y 45, 69,
                // up to 309, ending at 327 beside the grid's left edge.
                y += height + FIELD_GAP; // add gap between controls
            }
        } catch (Exception e) {
            Tracer.trace("Error in creating Day/Night Controls!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Create Int/Ext Fields
    private final void createIntExtFields() {
        try {
            intExtFields = new ArrayList();
            int x = intExtBounds.x;
            int y = intExtBounds.y;
            int width = intExtBounds.width;
            int height = intExtBounds.height;
            for (int i = 0; i < 12; i++) {
                LimitedTextField tf = new LimitedTextField();
                tf.setMaxLength(16);
                panel.add(tf);
                tf.setFont(font);
                tf.setBounds(x, y, width, height);
                intExtFields.add(tf);
                // Each step moves right 44 + 2 = 46 pixels, so the twelve fields start at x 80,
                // 126, up to 586, ending at 630 in a row above the grid.
                x += width + LINE_GAP;
            }
        } catch (Exception e) {
            Tracer.trace("Error in creating Int/Ext fields!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Create Background and Foreground Controls
    private final void createRadioButtons() {
        try {
// Create foreground and background radio buttons
            textRadio = new JRadioButton();
            backgroundRadio = new JRadioButton();
            // Foreground radio
            textRadio.setText("Text");
            textRadio.setActionCommand("Text");
            panel.add(textRadio);
            // Background radio
            backgroundRadio.setText("Background");
            backgroundRadio.setActionCommand("Background");
            // Background starts selected; no event fires here because listeners are attached later
            // in addActionListeners.
            backgroundRadio.setSelected(true);
            panel.add(backgroundRadio);
            // Fixed x of 200; the y below comes from the palette, so the radios share the
            // palette's row to its left.
            int x = 200;
            // Relies on createPalette having already set the palette's bounds; a component with no
            // bounds set reports an empty rectangle at 0, 0.
            Rectangle pBounds = palette.getBounds();
            Dimension fPrefSize = textRadio.getPreferredSize();
            Dimension bgPrefSize = backgroundRadio.getPreferredSize();
            // Use width of larger button
            int width = Math.max(fPrefSize.width, bgPrefSize.width);
            int height = 21;
            // Background and foreground radios
            Rectangle bgrb = new Rectangle(x, pBounds.y, width, bgPrefSize.height);
            // The Text radio goes directly under the Background radio, starting where the first
            // one's height ends.
            Rectangle fgrb = new Rectangle(x, bgrb.y + bgrb.height, width, fPrefSize.height);
            textRadio.setBounds(fgrb);
            backgroundRadio.setBounds(bgrb);
            // Populate Button Group
            ButtonGroup bg = new ButtonGroup();
            bg.add(backgroundRadio);
            bg.add(textRadio);
        } catch (Exception radioButtonException) {
            Tracer.trace("Error in initializing Background and Foreground controls!");
        }
    }

    // ////////////////////////////////////////////////////////////
// Create Color Palette Panel
    private final void createPalette() {
        try {
            palette.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
            panel.add(palette);
            // With the values from initBounds the palette lands at (392, 350), 253 by 39, aligned
            // to the grid's right edge.
            palette.setBounds(paletteBounds);
        } catch (Exception paletteException) {
            Tracer.trace("Error in initializing Color Palette!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Create Color Settings
    private final void createColorData() {
        try {
            // Create color data, color grid, and palette
            ColorSettings userData = SchedulerApp.getDocument().getColorSettings();
            // A separate instance is filled by copyTo, so edits made while the dialog is open go
            // to this instance, not to the document's settings.
            colorData = new ColorSettings();
            userData.copyTo(colorData);
            // The grid, palette and strips are all built on the same colorData, so a change made
            // through one is held in the instance the others read.
            colorGrid = new ColorGridPanel(colorData);
            palette = new ColorPalettePanel(colorData);
            strips = new ColorSettingsItem(colorData);

        } catch (Exception settingsException) {
            Tracer.trace("Error in initializing Color Settings Data Object!");
        }
    }

    // ///////////////////////////////////////////////////////////
    // / Initialization Default //
    // ///////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////
// Initialize default size, title and message strings
    private final void initDefaults() {
        try {
            // initBounds reads these two values, so this method must run before it, as initWindow
            // does.
            dialogWidth = 670;
            dialogHeight = 485;
            title = Messages.translate("MENU_DESIGN_INT_EXT_COLORS");
            // Must be assigned before the message below, which concatenates it.
            builtInName = "Other";
            uniqueNameMessage = "Int/Ext and Day/Night names must be unique. Please adjust the names so that there are\n no duplicate Int/Ext names and no duplicate Day/Night names";
            builtInNameMessage = "Int/Ext and Day/Night names should not be set to \"" + builtInName + "\"\nthat is built-in name";
        } catch (Exception defaultsException) {
            Tracer.trace("Error in initializing default Values!");
        }

    }

    // ////////////////////////////////////////////////////////////
    // Initialize bounds of controls
    private final void initBounds() {
        try {
            // Positions are absolute pixels inside the panel, and the divider and buttons depend
            // on dialogWidth and dialogHeight set by initDefaults.
            int fieldWidth = 44;
            int fieldHeight = 18;
            int intExtFieldY = 20;
            int intExtFieldX = 80;
            int dayNightFieldX = 30;
            int dayNightFieldY = 45;
            int gridX = 200;
            int gridWidth = 565;
            int gridHeight = 300;
            int paletteWidth = 253;
            int paletteHeight = 39;
            int stripsWidth = 90;
            int stripsHeight = 80;
            int stripsX = 270;
            int dayY = 19;
            int dayHeight = 96;
            int radioHeight = 21;
            int okWidth = 84;
            // Worked through: grid (80, 45, 565, 300); palette x 80 + 565 - 253 = 392, y 45 + 300
            // + 5 = 350; strips (30, 350, 90, 80); divider y 350 + 80 + 10 = 440; Cancel x 392 +
            // 253 - 84 = 561, y 485 - 24 - 10 = 451; OK x 561 - 84 - 5 = 472.
            int buttonHeight = 24;
            // Int/Ext fields
            intExtBounds = new Rectangle(intExtFieldX, intExtFieldY, fieldWidth, fieldHeight);
            // Day/Night fields
            dayNightBounds = new Rectangle(dayNightFieldX, dayNightFieldY, fieldWidth, fieldHeight);
            // Color grid
            gridBounds = new Rectangle(intExtFieldX, dayNightFieldY, gridWidth, gridHeight);
            // Palette
            paletteBounds = new Rectangle(gridBounds.x + gridBounds.width - paletteWidth, gridBounds.y + gridBounds.height + 5, paletteWidth, paletteHeight);
            // Strip
            stripsBounds = new Rectangle(dayNightFieldX, paletteBounds.y, stripsWidth, stripsHeight);
            // Divider
            dividerBounds = new Rectangle(1, stripsBounds.y + stripsBounds.height + 10, dialogWidth - 1, 2);
            // Cancel button
            cancelBounds = new Rectangle(paletteBounds.x + paletteBounds.width - okWidth, dialogHeight - buttonHeight - 10, okWidth, buttonHeight);
            // OK button
            okBounds = new Rectangle(cancelBounds.x - okWidth - 5, cancelBounds.y, okWidth, buttonHeight);
        } catch (Exception boundsException) {
            Tracer.trace("Error in initializing Controls Data!");
        }

    }

    // ////////////////////////////////
    // Initialize window defaults
    private final void initWindow() {
        try {
            initDefaults();
            initBounds();
            // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
            setModal(true);
            setResizable(false);
            getContentPane().setLayout(new BorderLayout());
            panel = new JPanel();
            getContentPane().add(panel, BorderLayout.CENTER);
            // A null layout means every child must be placed with setBounds; the empty border does
            // not shift children positioned this way.
            panel.setLayout(null);
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            // This size is taken before the window has a peer; addNotify later grows it by the
            // window insets.
            setSize(dialogWidth, dialogHeight);
            // Goes through the overridden setVisible, which only centers when showing, so nothing
            // is centered here.
            setVisible(false);
            setTitle(title);
            setBackground(new Color(211, 208, 200));
            // Closing the window disposes it exactly like Cancel, leaving the document's settings
            // and elements unchanged.
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        } catch (Exception initException) {
            Tracer.trace("Error in initializing window controls!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Build the UI
    private final void buildUi() {

// Initialize state
        try {
            // The window, panel and all bounds must exist before any control is created, since
            // every create step adds to panel and uses the computed rectangles.
            initWindow();

// Build window content
            createColorData();
            // Palette before radios because the radios take their y from the palette's bounds;
            // fields are created before they are populated, and listeners are attached only once
            // every control exists.
            createPalette();
            createRadioButtons();
            createColorGrid();
            createIntExtFields();
            createDayNightFields();
            populateIntExtFields();
            populateDayNightTexts();
            createStripsPanel();
            addPaletteHint();
            createOkCancelButtons();
            addDividerLine();
            addActionListeners();
            addFocusListeners();
            linkPropertyListeners();
        } catch (PaintFailureException2 buildPaintException) {
            return;
        }
    }

    // ////////////////////////////////////////////////////////////
    // Save day/night data entered
    private final void saveDayNightData() {
        // The DN element with code "0" is treated as a marker: if it is absent, the full set of DN
        // elements is created before any name is written.
        try {
            // Get values of fields entered
            ArrayList values = trimmedValues(dayNightFields);
            // Get ElementStore
            ElementStore es = SchedulerApp.getDocument().getElements();
            // Check if Day/Night elements have been added.  If not, create them, with empty values.
            Element2 e = es.findElementByCode("DN", Integer.toString(0)); // check for zero row
            if (e == null) { // means new elements need to be created
                // ColorSettings.columnCount decides how many elements are created, independently
                // of the twelve fields.
                int colCount = ColorSettings.columnCount;
                String typ = "DN";
                try {
                    // Add elements with empty values
                    for (int i = 0; i < colCount - 1; i++) {
                        // Codes "0" up to columnCount - 2 get empty names; the last code gets
                        // builtInName just after.
                        es.addElementQuietly(new Element2("", Integer.toString(i), typ));
                    }
                    // Last element must have built-in name
                    es.addElementQuietly(new Element2(builtInName, Integer.toString(colCount - 1), typ));
                    // Last value must also be the built-in name
                    if (values.size() == colCount) {
                        // When the field count matches columnCount, the last value is forced to
                        // builtInName so the loop below does not overwrite the new element's
                        // reserved name.
                        values.set(colCount - 1, builtInName);
                    }
                } catch (Exception addException) {
                    Tracer.trace("Error in creating DN elements!");

                }
            }
            // Store each value as the name of its element
            for (int i = 0; i < values.size(); i++) {
                // Value i becomes the name of the element with code i. The last field is disabled,
                // so its value is the text loaded when the dialog opened.
                es.findElementByCode("DN",
                        Integer.toString(i)).setName((String) values.get(i));
            }
        } catch (Exception e) {
            Tracer.trace("Error in saving Day/Night data!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Save Int Ext changes
    private final void saveIntExtData() {
        // Same steps as saveDayNightData, using element type "IE" and the Int/Ext field list.
        try {
            // Get values of fields entered
            ArrayList values = trimmedValues(intExtFields);
            // Get ElementStore
            ElementStore es = SchedulerApp.getDocument().getElements();
            // Check if IE elements have been added.  If not, create them, with empty values.
            Element2 e = es.findElementByCode("IE", Integer.toString(0)); // check for zero row
            // No IE element with code "0" means the IE set is created here before names are
            // written.
            if (e == null) { // means new elements need to be created
                int colCount = ColorSettings.columnCount;
                String typ = "IE";
                try {
                    // Add elements with empty values
                    for (int i = 0; i < colCount - 1; i++) {
                        es.addElementQuietly(new Element2("", Integer.toString(i), typ));
                    }
                    // Last element must have built-in name
                    es.addElementQuietly(new Element2(builtInName, Integer.toString(colCount - 1), typ));
                    // Last value must also be the built-in name
                    if (values.size() == colCount) {
                        // Keeps the reserved name on the last IE element when the elements were
                        // just created.
                        values.set(colCount - 1, builtInName);
                    }
                } catch (Exception addException) {
                    Tracer.trace("Error in creating IE elements!");

                }
            }
            // Store each value as the name of its element
            for (int i = 0; i < values.size(); i++) {
                // Each Int/Ext value i is written as the name of IE element code i.
                es.findElementByCode("IE",
                        Integer.toString(i)).setName((String) values.get(i));
            }
        } catch (Exception e) {
            Tracer.trace("Error in saving Int/Ext data!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Save Color data from model to session
    private final void saveColorModel() {
        try {
            // The document's settings object receives the dialog's edited colors here.
            ColorSettings sessionData = SchedulerApp.getDocument().getColorSettings();
            // Runs after the element names are saved. The edited copy is written back into the
            // document's settings.
            colorData.copyTo(sessionData);
        } catch (Exception e) {
            Tracer.trace("Error in saving color settings data!");
        }

    }

    // ////////////////////////////////////////////////////////////
    // Save color settings data
    private final void saveColorSettings() {
        try {
            // With no document nothing is saved, yet onOk still refreshes the panels and disposes
            // the dialog.
            if (SchedulerApp.isNoDocument())
                return;
            StripNameEditor applier = new StripNameEditor();
            // Both field lists go to StripNameEditor before the element names are written.
            applier.applyAll(intExtFields, dayNightFields);
            // Save DN and IE data
            saveIntExtData();
            saveDayNightData();
            // Save color settings model
            saveColorModel();
            // Every strip takes the colors of its Int/Ext and Day/Night from the saved scheme.
            for (Object strip : SchedulerApp.getDocument().getBreakdownSheets().getSheetView()) {
                // Each strip in the sheet view is recolored after saveColorModel has written the
                // new scheme back.
                BreakdownSheetView.updateStripColors((Strip) strip);
            }
            // Marks the document as changed so the edit is treated as unsaved work.
            SchedulerApp.setDocumentModified(true);
        } catch (Exception e) {
            Tracer.trace("Error in saving Color Settings!");
        }
    }
    // ///////////////////////////////////////////////////////////
    // / Window and Controls //
    // ///////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////
    // override setVisible to center the dialog

    @Override
    public void setVisible(boolean b) {
        if (b) {
            // Centering happens only when showing; hiding skips it.
            DisplayUtils.centerComponent(this);
        }
        super.setVisible(b);
    }

    // ////////////////////////////////////////////////////////////
// Once the peer exists, enlarge the size by the window insets (only the first time)

    @Override
    public void addNotify() {
        try {
            // The size is read before super.addNotify creates the peer, so it is still the 670 by
            // 485 set in initWindow.
            Dimension d = getSize();
            super.addNotify();
            // A later addNotify, such as after the dialog is shown again, returns here without
            // growing the window a second time.
            if (addNotifyDone) return;
            addNotifyDone = true;
            Insets insets = getInsets();
            // Adds the insets so the area inside the window frame keeps the intended size.
            // Example: insets of 30 top and 4 on the other sides turn 670 by 485 into 678 by 519.
            setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        } catch (PaintFailureException2 addNotifyPaintException) {
            return;
        }
    }

    // ///////////////////////////////////////////////////////////
    // / Utility //
    // ///////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////
    // Return array of trimmed values in specified array of text fields
    private final ArrayList trimmedValues(ArrayList fields) {
        // Created before the try, so a failing field still yields the values gathered up to that
        // point rather than null.
        ArrayList values = new ArrayList();
        try {
            JTextField field = null;
            // Loop through array of fields
            for (int i = 0; i < fields.size(); i++) {
                // Each entry must be a JTextField; a failed cast ends the loop and is only traced.
                field = (JTextField) fields.get(i);
                // Add trimmed value to ArrayList
                values.add(field.getText().trim());
            }
        } catch (Exception e) {
            Tracer.trace("Error in getting Trimmed List!");
        }
        return values;
    }

    // ////////////////////////////////////////////////////////////
    // Check that specified names are unique, except for blank names
    private final boolean hasUniqueNames(ArrayList names) {
        // Blank names are skipped on both sides and comparison ignores case. Example: "Int", "",
        // "INT" gives false; "", "" gives true.
        boolean retValue = true;
        try {
            String currentName = null;
            String otherName = null;
            // Loop through list of names
            for (int i = 0; i < names.size(); i++) {
                currentName = (String) names.get(i);
                // Ignore empty names, they are allowed
                if (currentName.equals("")) {
                } else {
                    // Compare with each other name
                    for (int j = 0; j < names.size(); j++) {
                        // Skipping i == j stops a name from matching itself.
                        if (i != j) {
                            otherName = (String) names.get(j);
                            // Ignore empty names
                            if (!otherName.equals("")) {
                                // If names are equal, (except for blank names), then
                                // they are not unique
                                if (currentName.equalsIgnoreCase(otherName)) {
                                    // The first duplicate found sets false; the inner break and
                                    // the check below end both loops.
                                    retValue = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Break if a non-unique name found
                if (!retValue) {
                    // Leaves the outer loop as soon as the inner loop has found a duplicate.
                    break;
                }
            }
        } catch (Exception e) {
            Tracer.trace("Error in finding unique name!");
        }
        return retValue;
    }

    // ////////////////////////////////////////////////////////////
    // Return true if specified names, except the last one, contain name
    private final boolean containsBuiltInName(String name, ArrayList names) {
        // Stops one short of the end because the last entry holds builtInName. Example: with
        // twelve names, indexes 0 to 10 are checked and "other" at index 3 matches ignoring case;
        // an empty list runs no iterations and returns false.
        boolean retValue = false;
        try {
            // Loop though list
            for (int i = 0; i < names.size() - 1; i++) {
                // Check for equality
                if (((String) names.get(i)).equalsIgnoreCase(name)) {
                    retValue = true;
                    break;
                }
            }
        } catch (Exception e) {
            Tracer.trace("Error in finding built-in name!");
        }

        return retValue;
    }

    // ////////////////////////////////////////////////////////////
    // Validate names in the provided field set
    private final boolean validateNames(ArrayList fields) {

        // Build list of names entered
        ArrayList names = trimmedValues(fields);
        // Check for built-in name in all but the last field
        if (containsBuiltInName(builtInName, names)) {
            // Returning false leaves the dialog open and nothing saved.
            AppLogger2.logError(builtInNameMessage, "Error");
            return false;    // Cannot save data
        }
        // Check that all names are unique
        if (!hasUniqueNames(names)) {
            // Reached only when no built-in name was found, so at most one message is reported per
            // list.
            AppLogger2.logError(uniqueNameMessage, "Error");
            return false; // Cannot save data
        }
        return true;
    }

    private final boolean validateInput() {
        try {
            // Validate day/night names
            if (!validateNames(dayNightFields)) {
                // Day/Night names are checked first; when both lists have problems, only the
                // Day/Night message appears.
                return false;
            }
            // Validate int/ext names
            if (!validateNames(intExtFields)) {
                return false;
            }
            return true;
        } catch (PaintFailureException2 validateInputPaintException) {
            return false;
        }
    }

    // ///////////////////////////////////////////////////////////
    // / Event Handlers //
    // ///////////////////////////////////////////////////////////

    // ////////////////////////////////////////////////////////////
    // Handle OK button click
    public final void onOk(ActionEvent e) {
        try {
            // Ensure data has no validation problems
            if (!validateInput()) {
                // Returning here keeps the dialog open so the names can be corrected and OK
                // pressed again.
                return;
            }
            // Save settings if no errors found
            saveColorSettings();
            // Refresh all panels
            ScheduleTasks.refreshAllPanels();
            // Close dialog
            dispose();
        } catch (Exception onOkException) {
            // An exception during saving or refreshing is only traced, and dispose is skipped if
            // it had not yet run.
            Tracer.trace("Error in validating data!");
        }
    }

    // ////////////////////////////////////////////////////////////
    // Handle Cancel button
    public final void onCancel(ActionEvent e) {
        // Nothing is saved: the edited colorData is dropped with the dialog, and the document's
        // settings stay as they were.
        dispose();
    }

    // ////////////////////////////////////////////////////////////
    // Handle selection of background/Text radio buttons

    public final void onItemChanged(ItemEvent e) {
    }

    // ////////////////////////////////////////////////////////////
    // Select mode 2 in color grid and strips
    public final void onSelectBackground(ActionEvent e) {
        try {
            // Grid and strips are switched together so both always carry the same mode value.
            colorGrid.mode = 2;
            strips.targetMode = 2;
        } catch (PaintFailureException2 selectBackgroundPaintException) {
            return;
        }
    }

    // ////////////////////////////////////////////////////////////
    // Select mode 1 in color grid and strips

    public final void onSelectText(ActionEvent e) {
        try {
            // Text selects mode 1 on both, the counterpart of mode 2 set for Background.
            colorGrid.mode = 1;
            strips.targetMode = 1;
        } catch (PaintFailureException2 selectTextPaintException) {
            return;
        }

    }

    // ////////////////////////////////////////////////////////////
    // Move caret to the start unless text is selected
    public final void resetCaret(int i, JTextField field) {
        // The caret moves to 0 only when no text is selected, so a selection made before focus
        // left is kept.
        String selectedText = field.getSelectedText();
        if (selectedText == null) {
            field.setCaretPosition(0);
        }
    }

    /**
     * Same caret logic as resetCaret, reached from the focus handler through the static
     * resetCaretFor.
     */
    private final void resetCaret2(int i, JTextField field) {
        String selectedText = field.getSelectedText();
        if (selectedText == null) {
            field.setCaretPosition(0);
        }

    }

    // ////////////////////////////////////////////////////////////
    // Show the dialog

    public static void main(String[] args) {

        try {
            // The dialog is modal, so setVisible(true) blocks here until it is closed.
            ColorSettingsDialog dialog = new ColorSettingsDialog();
            dialog.setVisible(true);
        } catch (PaintFailureException2 mainPaintException) {
            return;
        }
    }

    // ///////////////////////////////////////////////////////////
// Class handling item events
    class ItemHandler implements ItemListener {

        // ////////////////////////////////////////
        // Default constructor
        public ItemHandler() {
        }

        // ////////////////////////////////////////

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Only the background radio's events are passed on, matching the single radio this
            // handler is added to.
            if (e.getSource() == getBackgroundRadio(ColorSettingsDialog.this)) {
                onItemChanged(e);
            }
        }
    }

    // ///////////////////////////////////////////////////////////
// Class handling action events
    class ActionHandler implements ActionListener {
        // ////////////////////////////////////////
// Default constructor
        public ActionHandler() {
        }

        // ////////////////////////////////////////

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                Object actionSource = e.getSource();
                // Controls are matched by object identity through the static accessors, so each
                // action command string plays no part.
                if (actionSource == getBackgroundRadio(ColorSettingsDialog.this)) {
                    onSelectBackground(e);
                } else if (actionSource == getTextRadio(ColorSettingsDialog.this)) {
                    onSelectText(e);
                } else if (actionSource == getOkButton(ColorSettingsDialog.this)) {
                    onOk(e);
                } else if (actionSource == getCancelButton(ColorSettingsDialog.this)) {
                    onCancel(e);
                }
            } catch (PaintFailureException2 actionPerformedPaintException) {
                return;
            }

        }
    }

    // ////////////////////////////////////////////////////////////
// Class handling focus events
    class FocusHandler extends FocusAdapter {

        // ////////////////////////////////////////
// Default constructor
        public FocusHandler() {
        }

        // ////////////////////////////////////////

        @Override
        public void focusLost(FocusEvent e) {
            try {
                Object o = e.getSource();
                int nth;

                // The source is looked up in each list in turn; either branch ends by moving the
                // field's caret to the start when no text is selected.
                if (getDayNightFields(ColorSettingsDialog.this).contains(o)) {
                    nth = getDayNightFields(ColorSettingsDialog.this).indexOf(o);
                    resetCaret(nth, (JTextField) o);
                } else if (getIntExtFields(ColorSettingsDialog.this).contains(o)) {
                    nth = getDayNightFields(ColorSettingsDialog.this).indexOf(o);
                    resetCaretFor(ColorSettingsDialog.this, nth, (JTextField)o);
                }
            } catch (PaintFailureException2 focusLostPaintException) {
                return;
            }
        }

    }

    /**
     * These static accessors take the dialog explicitly and are how the inner handlers reach its
     * private controls and field lists.
     */
    public static JRadioButton getBackgroundRadio(ColorSettingsDialog colorSettingsDialog) {
        return colorSettingsDialog.backgroundRadio;
    }

    public static JRadioButton getTextRadio(ColorSettingsDialog colorSettingsDialog) {
        return colorSettingsDialog.textRadio;
    }

    public static JButton getOkButton(ColorSettingsDialog colorSettingsDialog) {
        return colorSettingsDialog.okButton;
    }

    public static JButton getCancelButton(ColorSettingsDialog colorSettingsDialog) {
        return colorSettingsDialog.cancelButton;
    }

    public static ArrayList getDayNightFields(ColorSettingsDialog colorSettingsDialog) {
        return colorSettingsDialog.dayNightFields;
    }

    public static ArrayList getIntExtFields(ColorSettingsDialog colorSettingsDialog) {
        return colorSettingsDialog.intExtFields;
    }

    /**
     * Delegates to the private resetCaret2 of the given dialog, giving the focus handler a static
     * way in.
     */
    public static void resetCaretFor(ColorSettingsDialog colorSettingsDialog, int i, JTextField jTextField) {
        try {
            colorSettingsDialog.resetCaret2(i, jTextField);
        } catch (PaintFailureException2 resetCaretPaintException) {
            return;
        }
    }


}
