/*
 * Stand-in for the older activation client's dialog that shows the deactivation key, which no
 * package registry serves. The key can be selected and copied; OK closes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DeactivationDialog extends JDialog {

    public DeactivationDialog(JDialog owner, String key) {
        super(owner, LicenseConstants.activationKeyLabel, true);
        JTextField keyField = new JTextField(String.valueOf(key), 24);
        keyField.setEditable(false);
        JButton ok = new JButton(LicenseConstants.okButtonText);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        getContentPane().add(keyField, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}
