package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * A modal dialog that displays a message in a scrollable text area.
 */
public class MessageDialog extends JDialog {

	/**
	 * Creates a new <code>MessageDialog</code> object and shows it.
	 *
	 * @param frame
	 *            The owner frame; may be null, in which case the dialog is not centered on it.
	 * @param message
	 *            The message that this dialog will display.
	 * @param title
	 *            A string or non-localized text which will appear in the dialog's title area, which is most
	 *            often the window title bar.
	 */
	public MessageDialog(JFrame frame, String message, String title) {
		// The dialog is modal, so the setVisible(true) at the end blocks the constructor until the
		// dialog is hidden.
		super(frame, title, true);

		// Closing through the window frame goes to CloseListener, which hides the dialog rather
		// than disposing of it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Create components
		JButton okButton = new JButton("OK");
		JScrollPane scroll = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		JTextArea messageArea = new JTextArea(16, 60);

		scroll.getViewport().add(messageArea);
		messageArea.setText(message);

		// Add components to content pane.
		getContentPane().setLayout(GridBagUtil.layout);
		GridBagUtil.addConfigured(getContentPane(), scroll, 1, 1, 1, 1, 1.0, 1.0, 0, 'B', 10, 10, 10, 10, 0, 0);
		GridBagUtil.addConfigured(getContentPane(), okButton, 1, 2, 1, 1, 0.0, 0.0, 0, 'N', 0, 0, 10, 0, 0, 0);

		addWindowListener(new CloseListener());
		okButton.addActionListener(new OkButtonListener());

		// Packing first gives the dialog its size, which centering needs.
		pack();

		if (frame != null) {
			DialogUtil.centerDialog(frame, this);
		}

		// This must come last. For a modal dialog the call returns only after the dialog is
		// hidden.
		setVisible(true);
	}

	/**
	 * OkButtonListener class is used to handle the Message Dialog's Ok button.
	 */
	private class OkButtonListener implements ActionListener {

		/**
		 * Hides the dialog without disposing of it, so the blocked constructor returns.
		 */
		public void actionPerformed(ActionEvent parm1) {

			try {
				// Close the dialog.
				setVisible(false);
			}
			catch (SpareExceptionF e) {
			}
		}
	}

	/**
	 * CloseListener class is used to close the Message Dialog when it's closed
	 * by the user.
	 */
	private class CloseListener extends WindowAdapter {

		public void windowClosing(WindowEvent event) {

			try {
				// Close the dialog.
				setVisible(false);
			}
			catch (SpareExceptionF e) {
			}
		}
	}
}
