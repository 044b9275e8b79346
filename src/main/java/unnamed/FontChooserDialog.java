package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * A font dialog that uses <code>toolbar icons</code> instead of combo boxes
 * to set the type style.
 */
public final class FontChooserDialog extends BaseDialog {

    // ///////////////////////////////////////////
    // Title constant
    // ///////////////////////////////////////////
    /**
     * @param TITLE
     *            The dialog title
     */
    private static final String TITLE = "Font Dialog";


    // ///////////////////////////////////////////
    // Data members
    // ///////////////////////////////////////////
    /**
     * @param cancelled
     *            true if dialog was cancelled
     */
    private boolean cancelled = true;

    /**
     * @param mainPanel
     *            The main panel used by this dialog
     */
    private JPanel mainPanel = null;

    /**
     * @param buttonPanel
     *            The ButtonBar2 panel used to hold dialog buttons
     */
    private ButtonBar2 buttonPanel = null;

    /**
     * @param previewPanel
     *            The preview panel used by this dialog
     */
    private JPanel previewPanel = null;

    /**
     * @param fontNameBox
     *            The PopupComboBox used to hold the font names
     */
    private PopupComboBox fontNameBox = null;

    /**
     * @param fontSizeBox
     *            The PopupComboBox used to hold the font sizes
     */
    private PopupComboBox fontSizeBox = null;

    /**
     * @param boldButton
     *            The toolbar bold button
     */
    public JToggleButton boldButton;

    /**
     * @param italicButton
     *            The toolbar italic button
     */
    public JToggleButton italicButton;

    /**
     * @param previewField
     *            The field used to preview the font
     */
    private JTextField previewField;

    /**
     * @param font
     *            The font chosen by the user
     */
    private Font font;

    /**
     * @param VERSION
     *            The class version
     */
    public static final String VERSION = "1.00";

    /**
     * @param VERSION_TAG
     *            The native ident string for the what utility
     */
    public static final String VERSION_TAG = "@(#) CLASS " +
            "ver[" + VERSION + "]" +
            " CLASSDESCRIPTION";


    // ///////////////////////////////////////////
    // C'tor(s)
    // ///////////////////////////////////////////
    /**
     * Creates a new font dialog dialog.
     * 
     * @param font
     *            The selected font
     */
    public FontChooserDialog(Font font) {
        super(true);

        // Set the dialog title and make it non-resizable
        setTitle(TITLE);
        // The size is fixed, and pack() below sets it from the layout's preferred sizes.
        setResizable(false);
        // Starts hidden; the caller decides when to show it.
        setVisible(false);

        // Build the layout
        buildLayout();

        // Save the font
        this.font = font;

        // Use Arial 12 as a default font, if not provided
        if (this.font == null) {
            // Default used when no font is given. The controls it is pushed into already exist
            // because buildLayout() ran first.
            this.font = new Font("Arial", Font.PLAIN, 12);
        }

        // Set the controls according to the selected font
        syncControls();

        // Add listeners
        addListeners();

        // Pack the dialog
        pack();

        // Center the dialog
        centerOnOwner();

        // Pressing Enter in the dialog activates the OK button.
        getRootPane().setDefaultButton(buttonPanel.getOkButton());
    }


    // ///////////////////////////////////////////
    // Layout constructs
    // ///////////////////////////////////////////
    /**
     * Assemble the layout and any components; called by the C'tor(s).
     */
    private final void buildLayout() {
        // Three stacked rows in one column: style controls, then preview, then buttons. The style
        // panel creates the controls that syncControls() and addListeners() use later.
        try {
            // Create and add the main panel, then add all content panes
            mainPanel = new JPanel(new GridBagLayout());
            getContentPane().add(mainPanel);
            mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            int gridx = 0, gridy = 0;
            int top = 10, left = 0, bottom = 10, right = 0;
            String position = "N";
            char fill = 'B';
            double weightx = 0.0, weighty = 0.0;
            int gridwidth = 1, gridheight = 1;
            int xpad = 10, ypad = 0;
            // Row 0 gets zero weights and xpad 10. The rows below reset xpad and ypad to 0 and use
            // weights of 1.0.
            GridBagHelper.addToGrid(mainPanel, createStylePanel(), gridx, gridy, top,
                    left, bottom, right, position, fill, weightx, weighty,
                    gridwidth, gridheight, xpad, ypad);
            gridy = 1;
            position = "N";
            fill = 'B';
            weightx = 1.0;
            weighty = 1.0;
            // _weightx and _weighty repeat the 1.0 weights for the button row.
            double _weightx = 1.0;
            double _weighty = 1.0;
            xpad = ypad = 0;
            GridBagHelper.addToGrid(mainPanel, createPreviewPanel(), gridx, gridy, top,
                    left, bottom, right, position, fill, weightx, weighty,
                    gridwidth, gridheight, xpad, ypad);
            gridy = 2;
            // Only the button row drops its bottom inset; the main panel's 15-pixel empty border
            // still spaces it from the edge.
            bottom = 0;
            GridBagHelper.addToGrid(mainPanel, createButtonPanel(), gridx, gridy, top,
                    left, bottom, right, position, fill, _weightx, _weighty,
                    gridwidth, gridheight, xpad, ypad);
        } catch (FontChooserDialogException e) {}
    }

    /**
     * Creates a panel for setting the name, size and style of the selected
     * font; called in buildLayout().
     * 
     * @return Style panel.
     */
    private final JPanel createStylePanel() {
        try {
            JPanel stylePanel = new JPanel(new GridBagLayout());
            createFontNameBox();
            createFontSizeBox();
            createStyleButtons();
            // One row, left to right: name, size, bold, italic. Only the italic button has no
            // right inset.
            GridBagHelper.addToGrid(stylePanel, fontNameBox, 0, 0, 0, 0, 0,
                    15, "W", 'B', 0, 0, 1, 1, 15, 0);
            GridBagHelper.addToGrid(stylePanel, fontSizeBox, 1, 0, 0, 0, 0,
                    15, "N", 'B', 0, 0, 1, 1, 15, 0);
            GridBagHelper.addToGrid(stylePanel, boldButton, 2, 0, 0, 0, 0,
                    15, "N", 'B', 0, 0, 1, 1, 0, 0);
            GridBagHelper.addToGrid(stylePanel, italicButton, 3, 0, 0, 0, 0,
                    0, "N", 'B', 0, 0, 1, 1, 0, 0);
            return stylePanel;
        } catch (FontChooserDialogException e) {
            return null;
        }
    }

    /**
     * Creates a panel to preview the selected font; called in buildLayout().
     * 
     * @return Preview panel.
     */
    private final JPanel createPreviewPanel() {
        try {
            JPanel previewPanel = new JPanel(new GridBagLayout());
            previewField = new JTextField("Sample Text");
            previewField.setHorizontalAlignment(JTextField.CENTER);
            // Read-only, so the user cannot change the sample text.
            previewField.setEditable(false);
            // The preferred size stays 400 x 100 whatever font is previewed.
            Dimension previewSize = new Dimension(400, 100);
            previewField.setPreferredSize(previewSize);
            GridBagHelper.addToGrid(previewPanel, new JLabel("Preview"), 0, 0, 0, 0, 0,
                    10, "W", 'N', 1, 1, 1, 1, 0, 0);
            GridBagHelper.addToGrid(previewPanel, previewField, 0, 1, 10, 0, 0, 0,
                    "NW", 'H', 0, 0, 1, 1, 0, 0);
            return previewPanel;
        } catch (FontChooserDialogException e) {
            return null;
        }
    }

    /**
     * Creates a panel to hold the OK and CANCEL buttons; called in
     * buildLayout().
     * 
     * @return Button panel.
     */
    private final JPanel createButtonPanel() {
        try {
            // Kept in a field because the constructor and addListeners() reach the OK and Cancel
            // buttons through it.
            buttonPanel = new ButtonBar2();
            return buttonPanel;
        } catch (FontChooserDialogException e) {
            return null;
        }

    }

    // ///////////////////////////////////////////
    // Cancelled accessor
    // ///////////////////////////////////////////
    /**
     * @return true if dialog was cancelled
     */
    public boolean isCancelled() {
        // Starts true, so this reports true unless approve() has run since the last cancel().
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        try {
            this.cancelled = cancelled;
        } catch (FontChooserDialogException e) {}
    }

    // ///////////////////////////////////////////
    // Action methods
    // ///////////////////////////////////////////
    /**
     * Approves the dialog.
     */
    private final void approve() {

        try {
            // The flag is set before the dialog is hidden, so code reacting to the hide already
            // sees the new value.
            setCancelled(false);
            setVisible(false);
        } catch (FontChooserDialogException e) {}
    }

    /**
     * Cancels the dialog.
     */
    private final void cancel() {
        try {
            setCancelled(true);
            setVisible(false);
        } catch (FontChooserDialogException e) {}
    }

    /**
     * Apply the style changes to the preview field.
     */
    private final void applyFont() {
        try {
            String fontName = (String) fontNameBox.getSelectedItem();
            // The size box holds Strings. A value that does not parse throws
            // NumberFormatException, which the catch below does not handle.
            int fontSize =
                    Integer.parseInt((String) fontSizeBox.getSelectedItem());
            int fontStyle = Font.PLAIN;
            // Style bits are OR-ed: bold and italic together give Font.BOLD | Font.ITALIC = 3.
            fontStyle |= (boldButton.isSelected() ? Font.BOLD : 0);
            fontStyle |= (italicButton.isSelected() ? Font.ITALIC : 0);
            // Replaces the font returned by getSelectedFont() immediately, before the dialog is
            // approved.
            font = new Font(fontName, fontStyle, fontSize);
            previewField.setFont(font);
        } catch (FontChooserDialogException e) {}
    }

    /**
     * Syncs each of the font styles controls according to the selected font.
     */
    private final void syncControls() {
        try {
            fontNameBox.setSelectedItem(font.getName());
            // Converted to a String to match the size box's items.
            fontSizeBox.setSelectedItem(Integer.toString(font.getSize()));
            boldButton.setSelected(font.isBold());
            italicButton.setSelected(font.isItalic());
            previewField.setFont(font);
        } catch (FontChooserDialogException e) {}
    }

    /**
     * Adds listeners to the dialog components.
     */
    private final void addListeners() {
        // Called after syncControls() in the constructor, so setting the initial selections does
        // not trigger applyFont().
        try {
            buttonPanel.getOkButton().addActionListener(
                    new ApproveListener());
            buttonPanel.getCancelButton().addActionListener(
                    new CancelListener());
            // Every name, size and style change rebuilds the preview font.
            fontNameBox.addActionListener(new ApplyListener());
            fontSizeBox.addActionListener(new ApplyListener());
            boldButton.addActionListener(new ApplyListener());
            italicButton.addActionListener(new ApplyListener());
        } catch (FontChooserDialogException e) {}
    }

    // ///////////////////////////////////////////
    // UI components
    // ///////////////////////////////////////////
    /**
     * Creates a combo box containing the names of each font on the system.
     */
    private final void createFontNameBox() {

        /* Gather the names of all font families found on this platform */
        try {
            // A failure is only traced and leaves fontNameBox null for the later steps.
            fontNameBox = new PopupComboBox(FontUtility.getPhysicalFamilyNames());
            fontNameBox.setToolTipText("Font");
        } catch (Exception e) {
            Tracer.trace("Error in creating Font Names field!");
        }

    }

    /**
     * Creates a combo box containing font sizes.
     */
    private final void createFontSizeBox() {
        try {
            fontSizeBox = new PopupComboBox(FontUtility.getFontSizes());
            fontSizeBox.setToolTipText("Font Size");
        } catch (Exception e) {
            Tracer.trace("Error in creating Font Sizes fields! ");
        }

    }

    /**
     * Creates the toolbar buttons for styling the font
     */
    private final void createStyleButtons() {

        try {
            boldButton = new JToggleButton();
            boldButton.setToolTipText("Bold");
            IconLoader icons = SchedulerApp.getIconLoader();
            Icon boldIcon = icons.getImageIcon("Design/Font/Font_Bold_L.gif");
            boldButton.setIcon(boldIcon);
            // Set preferred icon and button sizes
            Dimension preferredSize =
                    new Dimension(boldIcon.getIconWidth(),
                            boldIcon.getIconHeight());
            // The button's preferred size is exactly the icon's size.
            boldButton.setPreferredSize(preferredSize);
            italicButton = new JToggleButton();
            italicButton.setToolTipText("Italic");
            Icon italicIcon = icons.getImageIcon("Design/Font/Font_Italic_L.gif");
            italicButton.setIcon(italicIcon);
            // Set preferred icon and button sizes
            preferredSize =
                    new Dimension(italicIcon.getIconWidth(),
                            italicIcon.getIconHeight());
            italicButton.setPreferredSize(preferredSize);
        } catch (Exception e) {
            // Only traced; an exception thrown before italicButton is created leaves it null.
            Tracer.trace("Error in creating Font Style buttons! ");
        }

    }


    // ///////////////////////////////////////////
    // Public accessors
    // ///////////////////////////////////////////
    /**
     * Returns the user selected font.
     * 
     * @return Font.
     */
    public Font getSelectedFont() {
        // Returns the last applied font, or the initial one. cancel() does not restore the
        // original.
        return font;
    }


    // ///////////////////////////////////////////
    // Event handler methods
    // ///////////////////////////////////////////
    /**
     * Approves the the changes made to the dialog.
     */
    public static void onApprove(FontChooserDialog aDialog) {
        // Static entry points let the listener classes reach the private action methods; a null
        // dialog throws NullPointerException.
        aDialog.approve();
    }

    /**
     * Cancels the dialog.
     */
    public static void onCancel(FontChooserDialog aDialog) {
        aDialog.cancel();
    }

    /**
     * Applies any changes to the preview field.
     */
    public static void onApply(FontChooserDialog aDialog) {
        aDialog.applyFont();
    }

    // ///////////////////////////////////////////
    // Event handler class definitions
    // ///////////////////////////////////////////
    /**
     * Handles font style change events.
     */
    private class ApplyListener implements ActionListener {

        /**
         * Calls onApply in the parent class as a response to action events.
         * 
         * @param e
         *            Action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            try {
                onApply(FontChooserDialog.this);
            } catch (FontChooserDialogException ex) {}
        }
    }

    /**
     * Approves the dialog.
     */
    private class ApproveListener implements ActionListener {

        /**
         * Calls onApprove in the parent class as a response to action events.
         * 
         * @param e
         *            Action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            try {
                onApprove(FontChooserDialog.this);
            } catch (FontChooserDialogException ex) {

            }
        }
    }

    /**
     * Cancels the dialog.
     */
    private class CancelListener implements ActionListener {

        /**
         * Calls onCancel in the parent class as a response to action events.
         * 
         * @param e
         *            Action event
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                onCancel(FontChooserDialog.this);
            } catch (FontChooserDialogException ex) {}
        }
    }
}
