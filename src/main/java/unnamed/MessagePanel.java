/*
 * Status bar item holding one StatusLabel centered in a BorderLayout and starting with "Ready".
 * setMessage replaces the text, showMessage also rings the bell, and clearMessage blanks it. Both
 * setMessage and clearMessage do nothing if label creation failed and left messagePanel null.
 */
package unnamed;

import java.awt.BorderLayout;

public class MessagePanel extends StatusItemPanel {

    private final String panelId = "MessagePanelID";
    private String status = "Ready";
    private StatusLabel messagePanel = null;

    public MessagePanel() {
        super();
        init();
    }

    private final void createPanel() {
        try {
            messagePanel = new StatusLabel(panelId);
            add(messagePanel, BorderLayout.CENTER);
            setMessage(status);
        } catch (Exception e) {
            // Any failure while building the label is traced and swallowed, so the panel may end
            // up without a working label.
            Tracer.trace("Error in creating message panel!");
        }
    }

    private final void init() {
        try {
            // The layout is set before createPanel so the CENTER constraint used when adding the
            // label applies.
            setLayout(new BorderLayout());
            createPanel();
        } catch (MessagePanelGuardException ex) {
            return;
        }
    }

    public void setMessage(String msg) {
        try {
            if (messagePanel == null) return;
            messagePanel.setText(msg);
        } catch (MessagePanelGuardException ex) {
            return;
        }
    }

    public void showMessage(String msg) {
        try {
            setMessage(msg);
            Beeper2.ringBell();
        } catch (MessagePanelGuardException ex) {
            return;
        }
    }

    public void clearMessage() {
        try {
            if (messagePanel == null) return;
            // A single space rather than empty text, so the label keeps a line of text to size
            // itself by.
            messagePanel.setText(" ");
        } catch (MessagePanelGuardException ex) {
            return;
        }
    }
}
