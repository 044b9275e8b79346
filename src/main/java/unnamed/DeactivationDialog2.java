/*
 * A dialog that explains license deactivation and, once the user confirms, does the deactivation.
 * On confirmation it builds a key from a machine id and the product code, stores the key through
 * LicenseUtil and shows it in a DeactivationDialog. It then disposes itself and notifies the
 * callback. The OK button starts this path through runConfirmation, and Cancel only disposes the
 * dialog. Static helpers write a key to a file while switching the license to view mode, read the
 * first line of a file, and delete a key file after clearing the stored key. A
 * SilentRuntimeException raised along the way is dropped quietly.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DeactivationDialog2 extends JDialog {
    private DeactivationDialog2.ActivationInfoPanel infoPanel;
    private ButtonBar2 buttonPanel;
    private String storedKey;
    /**
     * Notified through onDeactivated only after a confirmed deactivation, and only once this
     * dialog has already been disposed.
     */
    private DeactivationCallback callback;
    private String errorMessage;
    private String serialKey;

    public DeactivationDialog2(JDialog owner, String title, File keyFile, DeactivationCallback callback, String serialKey) {
        super(owner);
        this.errorMessage = "Invalid serial number.";
        this.serialKey = null;
        this.setResizable(true);
        this.setTitle(title);
        this.callback = callback;
        this.serialKey = serialKey;
        this.storedKey = LicenseUtil.loadKey(keyFile);
        this.infoPanel = new DeactivationDialog2.ActivationInfoPanel();
        this.buttonPanel = new ButtonBar2();
        Container contentPane = this.getContentPane();
        // BoxLayout axis 1 is Y_AXIS, so the text panel sits above the button bar, in the order
        // the two are added.
        contentPane.setLayout(new BoxLayout(contentPane, 1));
        contentPane.add(this.infoPanel);
        contentPane.add(this.buttonPanel);
        // The listener goes through the static runConfirmation because the confirm logic is
        // private to the outer class. A SilentRuntimeException raised from it is dropped without
        // any message.
        this.buttonPanel.getOkButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    DeactivationDialog2.runConfirmation(DeactivationDialog2.this);
                } catch (SilentRuntimeException e) {
                    ;
                }

            }
        });
        this.buttonPanel.getCancelButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    DeactivationDialog2.this.dispose();
                } catch (SilentRuntimeException e) {
                    ;
                }

            }
        });
    }

    private final void confirmAndDeactivate() {
        // Option type 0 is YES_NO_OPTION and message type 2 is WARNING_MESSAGE. Only a result of
        // 0, YES_OPTION, goes on, so choosing No or closing the prompt does nothing.
        int answer = JOptionPane.showConfirmDialog(this, "\nDo you really want to deactivate this product?", "Deactivation", 0, 2);
        if (answer == 0) {
            // On macOS the code pauses 500 ms here and again after the key dialog closes. An
            // interrupted sleep is only printed, and the flow continues.
            if (PlatformUtils.isMac()) {
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The key is saved before it is shown, so it is stored even if the user dismisses the
            // next dialog. buildDeactivationKey can return null, and that value is then passed on
            // to both calls.
            String key = buildDeactivationKey();
            LicenseUtil.saveKey(key);
            DeactivationDialog dialog = new DeactivationDialog(this, key);
            dialog.pack();
            EPUI.centerOnScreen(dialog);
            dialog.setVisible(true);
            if (PlatformUtils.isMac()) {
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Dispose runs before the callback, so this dialog is already gone when the caller
            // reacts to the deactivation.
            this.dispose();
            this.callback.onDeactivated();
        }

    }

    /**
     * Returns true only when SerialNumberValidator accepts the serial. Otherwise it updates
     * errorMessage and returns false, and a SilentRuntimeException also yields false.
     */
    private final boolean validateSerial(String serial) {
        try {
            boolean valid = false;
            if (SerialNumberValidator.isValid(serial)) {
                valid = true;
            } else {
                this.errorMessage = "You entered an invalid serial number.";
            }

            return valid;
        } catch (SilentRuntimeException e) {
            return false;
        }
    }

    // Key format: "<machine id>-<product code>"
    public static String buildDeactivationKey() {
        // The current license serial is encoded, turned into a numeric machine id and joined to
        // the product code. A machine id of 123456789 with product code 42 gives "123456789-42".
        // Returns null if a SilentRuntimeException is raised.
        try {
            MachineIdGenerator generator = new MachineIdGenerator();
            long machineId = generator.generate(generator.encode(LicenseUtil.getLicense().getSerial()));
            int productCode = LicenseUtil.productCode;
            return machineId + "-" + productCode;
        } catch (SilentRuntimeException e) {
            return null;
        }
    }

    /**
     * The license is switched to view mode before anything is written, so that state change
     * happens even when the file can't be written. The file at path is created or overwritten with
     * the key followed by a newline.
     */
    public static void saveDeactivationKey(String path, String key) {
        AppLogger.log(7, LicenseUtil.getAppName());
        LicenseUtil.setMode("View Mode");
        LicenseUtil.getLicense().setActivationCode("AA0001");
        LicenseUtil.setStatus(LicenseUtil.getStatusCode(), LicenseUtil.getStatusMessage());
        PrintWriter writer = null;

        try {
            File file = new File(path);
            writer = new PrintWriter(new FileOutputStream(file));
            // PrintWriter hides IO errors. checkError in the finally block flushes the writer and
            // reports any such error, and only then is the error dialog shown. If the file can't
            // be opened, writer stays null, so only the stack trace is printed.
            writer.print(key + "\n");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if(writer != null && writer.checkError()) {
                System.out.println("Unsuccessful save of deactivation key");
                // Message type 0 is ERROR_MESSAGE.
                JOptionPane.showMessageDialog(null, "Error occurs in deactivation.\nPlease call Customer Support.", "Error", 0);
            }

            if(writer != null) {
                writer.close();
            }

        }

    }

    /**
     * Returns the first line without its line terminator, or null when the file is missing, empty
     * or unreadable. A key written by saveDeactivationKey comes back without its trailing newline.
     * The reader is closed in finally on every path.
     */
    public static String readFirstLine(File file) {
        String line = null;
        BufferedReader reader = null;

        try {
            if(file.exists()) {
                reader = new BufferedReader(new FileReader(file));
                line = reader.readLine();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return line;
    }

    /**
     * Clears the stored key through LicenseUtil first, then removes the file if it is present. The
     * result of delete is not checked, so a file that can't be removed stays in place without
     * notice.
     */
    public static void deleteKeyFile(String path) {
        LicenseUtil.saveKey((String)null);
        File file = new File(path);
        if(file.exists()) {
            file.delete();
        }

    }

    /**
     * Static entry point that lets the OK listener reach the private confirmAndDeactivate.
     */
    public static void runConfirmation(DeactivationDialog2 dialog) {
        dialog.confirmAndDeactivate();
    }

    /**
     * Fixed explanatory text shown above the buttons, with one JLabel per line.
     */
    private class ActivationInfoPanel extends JPanel {
        private final int labelCount = 5;
        private JLabel[] labels = new JLabel[5];

        public ActivationInfoPanel() {
            // The labels must exist before the setText calls below; otherwise each call would hit
            // an empty array slot.
            this.createLabels();
            this.labels[0].setText("Completing deactivation of your license allows you to move the");
            this.labels[1].setText("application from one computer to another.  Once you deactivated");
            this.labels[2].setText("your program it will revert to Viewer Mode.");
            this.labels[3].setText("Please be informed that you will lose some functionality when");
            this.labels[4].setText("you deactivated this product.");
            this.setBorder(EPUI.createTitledBorder(""));
            this.setLayout(new GridBagLayout());
            // Each label goes in column 1, rows 0 to 4. Anchor 17 is WEST and fill 2 is
            // HORIZONTAL, so the lines are left-aligned with 1-pixel insets.
            this.add(this.labels[0], new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0));
            this.add(this.labels[1], new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0));
            this.add(this.labels[2], new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0));
            this.add(this.labels[3], new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0));
            this.add(this.labels[4], new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(1, 1, 1, 1), 0, 0));
        }

        private final void createLabels() {
            try {
                // The count of 5 here must match the array size and the five setText calls in the
                // constructor.
                for(int i = 0; i < 5; ++i) {
                    this.labels[i] = new JLabel();
                }

            } catch (SilentRuntimeException e) {
                ;
            }
        }
    }
}
