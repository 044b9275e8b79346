/*
 * Stand-in for the older activation client's confirm dialog, which no package registry serves.
 * It asks whether to go on with the activation of the product; result is 1 after OK and 0
 * otherwise.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ActivationDialog extends JDialog {

    public static int result = 0;

    public ActivationDialog(JDialog owner, String title, String productName) {
        super(owner, title, true);
        result = 0;
        JLabel label = new JLabel(LicenseConstants.activationTitle + ": " + productName);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        ButtonBar2 buttons = new ButtonBar2();
        buttons.getOkButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = 1;
                dispose();
            }
        });
        buttons.getCancelButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(label, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }
}
