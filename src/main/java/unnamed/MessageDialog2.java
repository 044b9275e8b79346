/*
 * Builds a Swing dialog whose title is the message text, with an optional icon on the west,
 * message lines in the center and, in the south, a row of buttons chosen by an options bit mask.
 * showMessage picks the default button; then showLines splits the text into labels, packs and
 * centers the dialog, and shows it. Button clicks, Escape and Enter store the chosen button flag
 * in result and hide the dialog. For a modal dialog, that hiding is what lets showLines return the
 * result. focusedComponent, set by focus events, tells the Enter key which button to press.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MessageDialog2 extends JDialog
        implements ActionListener, FocusListener {
    /**
     * Button flags are distinct bits, so options combine them with OR, as in BUTTON_YES |
     * BUTTON_NO = 12.
     */
    public static final int BUTTON_OK = 1;
    public static final int BUTTON_CANCEL = 2;
    public static final int BUTTON_YES = 4;
    public static final int BUTTON_NO = 8;
    public static final int BUTTON_ADD = 16;
    public static final int BUTTON_UPDATE = 32;

    /**
     * Icon types are plain values, not bits; only one icon can be chosen.
     */
    public static final int ICON_ERROR = 1;
    public static final int ICON_QUESTION = 2;
    public static final int ICON_WARN = 3;
    public static final int ICON_INFORM = 4;

    // master screensize
    public Dimension screenSize = getToolkit().getScreenSize();
    // track user selection
    public int result = -1;
    // self reference used in event listeners
    public JDialog dialog;
    // object for displaying loaded from resource default icon
    public ImageIcon icon = null;
    // icon replacement for drawn using text
    public JLabel messageLabel = new JLabel("");
    // lines of text
    public JLabel[] messageLines = null;
    // components
    public JPanel westPanel = new JPanel(GridBagUtil.layout),
            centerPanel = new JPanel(GridBagUtil.layout),
            southPanel = new JPanel(GridBagUtil.layout),
            buttonPanel = new JPanel(GridBagUtil.layout);
    public JButton okButton = new JButton("Ok"),
            cancelButton = new JButton("Cancel"),
            yesButton = new JButton("Yes"),
            noButton = new JButton("No"),
            addButton = new JButton("Add"),
            updateButton = new JButton("Update");
    // default button
    public JButton defaultButton = null;

    // button which had focus
    public Component focusedComponent = null;

    public MessageDialog2(JFrame owner, String message, int options,
            boolean modal) {
        // An icon type of -1 skips both the image lookup and the text glyph, so the west label
        // stays empty.
        this(owner, message, options, -1, modal);
    }

    public MessageDialog2(JFrame owner, String message, boolean modal) {
        // Options of 1 is BUTTON_OK alone.
        this(owner, message, 1, modal);
    }

    public MessageDialog2(JFrame owner, String message, int options,
            int iconType, boolean modal) {
        // JDialog takes its second argument as the window title, so the message also becomes the
        // title bar text.
        super(owner, message, modal);
        dialog = this;
        // self reference used in event listeners

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(westPanel, BorderLayout.WEST);
        getContentPane().add(centerPanel, BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        Image finalImage = null;
        String iconName = "";
        if (iconType == ICON_ERROR) {
            iconName = "Error";
            messageLabel.setText("X");
            messageLabel.setForeground(Color.red.darker());
        } else if (iconType == ICON_QUESTION) {
            iconName = "Question";
            messageLabel.setText("?");
            messageLabel.setForeground(Color.green.darker());
        } else if (iconType == ICON_WARN) {
            iconName = "Warn";
            messageLabel.setText("!");
            messageLabel.setForeground(Color.yellow.darker());
        } else if (iconType == ICON_INFORM) {
            iconName = "Inform";
            messageLabel.setText("i");
            messageLabel.setForeground(Color.blue.darker());
        }
        // Types above 4 still reach the lookup, but with an empty icon name. Types of 0 or below
        // get neither an image nor a glyph.
        if (iconType > 0) {
            StringBuffer icon = new StringBuffer(UIManager.getLookAndFeel().getName());
            // The look-and-feel name gets a lowercase first letter to form the package path;
            // "Metal" gives "/javax/swing/plaf/metal/icons/Error.gif".
            icon.setCharAt(0, Character.toLowerCase(icon.charAt(0)));
            // load default icons for different *LookAndFeels
            Image image = EPUI.loadImage("/javax/swing/plaf/" + icon +
                    "/icons/" + iconName + ".gif");
            finalImage = image;
        }
        // draw icon
        if (finalImage != null) {
            this.icon = new ImageIcon(finalImage);
            // The glyph text is cleared, so only the loaded image shows.
            messageLabel.setText("");
            messageLabel.setIcon(icon);
        } else {
            // Without an image, the X, ?, ! or i glyph is drawn at three times the label's font
            // size; for example, 12 becomes 36.
            Font font = messageLabel.getFont();
            messageLabel.setFont(new Font(font.getName(), font.getStyle(),
                    font.getSize() * 3));
        }
        GridBagUtil.addConfigured(westPanel, messageLabel, 0, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.NONE,
                'N',
                20, 20, 20, 0, 0, 0);
        // size of buttons
        okButton.setPreferredSize(this.updateButton.getPreferredSize());
        // Together with the line above, every button takes updateButton's preferred size, so the
        // row has a uniform width whatever options are set.
        cancelButton.setPreferredSize(this.updateButton.getPreferredSize());
        yesButton.setPreferredSize(this.updateButton.getPreferredSize());
        noButton.setPreferredSize(this.updateButton.getPreferredSize());
        addButton.setPreferredSize(this.updateButton.getPreferredSize());
        // Column counter advanced only for included buttons. The row always runs OK, Yes, Add,
        // Update, No, Cancel, whatever the bit order: options 12 puts Yes in column 0 and No in
        // column 1.
        int x = 0;
        if ((options & BUTTON_OK) != 0) {
            GridBagUtil.addConfigured(buttonPanel, okButton, x++, 0, 1, 1,
                    1.0, 1.0, GridBagConstraints.NONE,
                    'N',
                    0, 10, 0, 10, 0, 0);
            // Only buttons that are shown get the action and focus listeners, so a hidden button
            // can never be recorded as focused or set result.
            okButton.addActionListener(this);
            okButton.addFocusListener(this);
        }
        if ((options & BUTTON_YES) != 0) {
            GridBagUtil.addConfigured(buttonPanel, yesButton, x++, 0, 1, 1,
                    1.0, 1.0, GridBagConstraints.NONE,
                    'N',
                    0, 10, 0, 10, 0, 0);
            yesButton.addActionListener(this);
            yesButton.addFocusListener(this);
        }
        if ((options & BUTTON_ADD) != 0) {
            GridBagUtil.addConfigured(buttonPanel, addButton, x++, 0, 1, 1,
                    1.0, 1.0, GridBagConstraints.NONE,
                    'N', 0, 10, 0, 10, 0, 0);
            addButton.addActionListener(this);
            addButton.addFocusListener(this);
        }
        if ((options & BUTTON_UPDATE) != 0) {
            GridBagUtil.addConfigured(buttonPanel, updateButton, x++, 0, 1, 1,
                    1.0, 1.0, GridBagConstraints.NONE,
                    'N', 0, 10, 0, 10, 0, 0);
            updateButton.addActionListener(this);
            updateButton.addFocusListener(this);
        }
        if ((options & BUTTON_NO) != 0) {
            GridBagUtil.addConfigured(buttonPanel, noButton, x++, 0, 1, 1,
                    1.0, 1.0, GridBagConstraints.NONE,
                    'N',
                    0, 10, 0, 10, 0, 0);
            noButton.addActionListener(this);
            noButton.addFocusListener(this);
        }
        if ((options & BUTTON_CANCEL) != 0) {
            GridBagUtil.addConfigured(buttonPanel, cancelButton, x++, 0, 1, 1,
                    1.0, 1.0, GridBagConstraints.NONE,
                    'N',
                    0, 10, 0, 10, 0, 0);
            cancelButton.addActionListener(this);
            cancelButton.addFocusListener(this);
        }

        GridBagUtil.addConfigured(southPanel, buttonPanel, 0, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.NONE,
                'N',
                0, 10, 20, 10, 0, 0);
        // The key listener sits on the dialog and its buttons and reads Escape and Enter through
        // KeyHandler.
        KeyHandler keyHandler = new KeyHandler();
        // The key handler is also attached to buttons that are not shown; only components that
        // have keyboard focus receive it.
        addKeyListener(keyHandler);
        okButton.addKeyListener(keyHandler);
        cancelButton.addKeyListener(keyHandler);
        yesButton.addKeyListener(keyHandler);
        noButton.addKeyListener(keyHandler);
        addButton.addKeyListener(keyHandler);
        updateButton.addKeyListener(keyHandler);
        // The size fixed by pack in showLines stays as it is.
        setResizable(false);
    }

    /**
     * Displays lines of text
     *
     * @param message Input containing one ore more text lines
     * separated by newline (\n) character.
     * @return Returns result of dialog after closing.
     */

    public int showLines(String message) {
        // StringTokenizer merges repeated newlines, so "a\n\nb" yields two lines with no blank row
        // between them.
        StringTokenizer t = new StringTokenizer(message, "\n");
        int i = 0;
        // Counts up to the token total; i ends equal to countTokens.
        for (int n = t.countTokens(); i < n; i++)
            ;
        // On a second call, the previous labels are removed so the new text replaces them instead
        // of stacking below.
        if (this.messageLines != null) {
            this.centerPanel.removeAll();
            this.messageLines = null;
        }
        this.messageLines = new JLabel[i];
        int k = 0;
        for (int j = i; k < j; k++) {
            this.messageLines[k] = new JLabel(t.nextToken());
            this.messageLines[k].setForeground(Color.black);

            // Each line goes in its own row k of the center panel.
            GridBagUtil.addConfigured(this.centerPanel, this.messageLines[k],
                    0, k, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NONE, 'H', 0,
                    20, 0, 20, 0, 0);
        }

        // Packing must come before centering, because the centering uses the packed size. With a
        // 1920-pixel screen and a 400-pixel dialog, x is (1920 - 400) / 2 = 760.
        pack();

        setLocation(
                (this.screenSize.width - getSize().width) / 2,
                (this.screenSize.height - getSize().height) / 2);
        // Focus is requested before showing; this fires focusGained, so Enter presses the default
        // button.
        if (this.defaultButton != null)
            this.defaultButton.requestFocus();
        // For a modal dialog, this blocks until a button or key handler hides the dialog;
        // otherwise it returns at once.
        setVisible(true);

        // Closing the window without a button leaves result unchanged: -1 on the first showing, or
        // the previous choice on a later one.
        return this.result;
    }

    /**
     * Displays multiline message and sets default button to
     * the button denoted by <b>defaultButtons</b>.
     *
     * @param defaultButtons defines default button.
     * @param message Input containing one ore more text lines
     * separated by newline (\n) character.
     * @return Returns result of dialog after closing.
     */

    public int showMessage(String message, int defaultButtons) {
        // Later checks override earlier ones, so Cancel beats No, then Update, Add, Yes and OK;
        // defaultButtons 3 (OK|Cancel) selects Cancel. A value of 0 keeps the previous
        // defaultButton.
        if ((defaultButtons & BUTTON_OK) != 0)
            this.defaultButton = this.okButton;
        if ((defaultButtons & BUTTON_YES) != 0)
            this.defaultButton = this.yesButton;
        if ((defaultButtons & BUTTON_ADD) != 0)
            this.defaultButton = this.addButton;
        if ((defaultButtons & BUTTON_UPDATE) != 0)
            this.defaultButton = this.updateButton;
        if ((defaultButtons & BUTTON_NO) != 0)
            this.defaultButton = this.noButton;
        if ((defaultButtons & BUTTON_CANCEL) != 0)
            this.defaultButton = this.cancelButton;
        return showLines(message);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        try {
            // Maps the source button to its flag, then hides the dialog, which releases a modal
            // showLines.
            Object what = event.getSource();
            if (what == this.okButton)
                this.result = BUTTON_OK;
            if (what == this.cancelButton)
                this.result = BUTTON_CANCEL;
            if (what == this.yesButton)
                this.result = BUTTON_YES;
            if (what == this.noButton)
                this.result = BUTTON_NO;
            else if (what == this.addButton)
                this.result = BUTTON_ADD;
            else if (what == this.updateButton)
                this.result = BUTTON_UPDATE;

            this.dialog.setVisible(false);
        } catch (UiRuntimeException x) {
        }
    }

    @Override
    public void focusGained(FocusEvent e) {
        try {
            // Records the button that gained focus, for the Enter key in KeyHandler.
            focusedComponent = e.getComponent();
        } catch (UiRuntimeException x) {
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    class KeyHandler extends KeyAdapter {

        public KeyHandler() {
        }

        @Override
        public void keyPressed(KeyEvent e) {
            // Escape yields BUTTON_CANCEL even when no Cancel button is shown.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                result = BUTTON_CANCEL;
                dialog.setVisible(false);
            }
            // Enter clicks the recorded button, which sets result through actionPerformed. The
            // cast holds for values set by focusGained, which is registered only on buttons. With
            // nothing recorded, the dialog just hides and result is unchanged.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                if (focusedComponent != null)
                    ((JButton) focusedComponent).doClick();
                dialog.setVisible(false);
            }
        }
    }
}
