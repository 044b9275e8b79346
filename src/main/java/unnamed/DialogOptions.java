package unnamed;

import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * DialogOptions shows an option dialog with the given title, message and
 * option buttons, and returns the index of the chosen option.
 */

public class DialogOptions {

    /**
     * showDialog returns an index into options, or -1 when the dialog is closed without a choice.
     */
    public static final int CLOSED_OPTION = -1;
    public static final int OPTION_IGNORE = 3;
    public static final int OPTION_YES = 1;
    public static final int OPTION_NO = 2;
    public static final int OPTION_OK = 0;

    /**
     * Returns 0 if DialogException3 escapes the dialog.
     */
    public static int showOptions(String title, String message,
                                  int messageType, String[] options) {
        try {

            return new DialogOptions().showDialog(title, message, messageType,
                    options);

        } catch (DialogException3 ise) {

            return 0;

        }
    }

    public int showDialog(String title, String message,
                          int messageType, String[] options) {
        // Load the dialog icon; without it the dialog shows no icon
        ImageIcon i = null;
        try {
            i = new ImageIcon(getClass().getResource("common/runsheetnormal16.gif"));
        } catch (Exception ee) {
            i = null;
        }

        Toolkit.getDefaultToolkit().beep();

        // options[0] is the default button, so options must be non-empty. A null or empty array
        // throws, and a null parent centers the dialog on screen.
        int result = JOptionPane.showOptionDialog(null,
                message,
                title,
                JOptionPane.DEFAULT_OPTION,
                messageType,
                i,
                options,
                options[0]);

        return result;
    }

}
