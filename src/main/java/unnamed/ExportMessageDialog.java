/*
 * Shows a one-time notice explaining how to make an export so saved files can be shared with users
 * of an older release, and records the user's choice. showExportNotice stacks the message labels
 * above a "do not show again" checkbox and displays them in an option dialog. Only a press of OK
 * writes the export-message setting through AppSettings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog telling the user how to share files with EPS 4.4 users
 */
public class ExportMessageDialog extends BaseDialog {

	// log
	private static final LogService.Log log = LogService.getInstance().getLogger(ExportMessageDialog.class);

	/**
	 * The major and minor numbers joined with a dot; this must be initialised before exportLine1,
	 * which embeds it.
	 */
	public String versionLabel = ScheduleFileIO.VERSION_6_0_0.getMajor() + "." + ScheduleFileIO.VERSION_6_0_0.getMinor();
	public final String exportLine1 = "To share MMS " + this.versionLabel + " files with users on EPS 4.4,";
	public final String exportLine2 = "you will need to create an Export.";
	public final String exportStep = "--> File > Export";
	public final String doNotShowText = "Please do not show me this message again.";
	public final String dialogTitle = "Save Version Message";

	public void showExportNotice() {

		// checkbox
		JCheckBox checkBox = new JCheckBox(this.doNotShowText);

		// text
		JPanel textPanel = new JPanel(new GridLayout(5, 1));
		textPanel.add(new JLabel(this.exportLine1));
		textPanel.add(new JLabel(this.exportLine2));
		// An empty label that adds a spacer row; the grid has five rows but only four labels.
		textPanel.add(new JLabel(""));
		textPanel.add(new JLabel(this.exportStep));

		// final panel to show
		JPanel showPanel = new JPanel(new BorderLayout());
		showPanel.add(textPanel, BorderLayout.NORTH);
		showPanel.add(checkBox, BorderLayout.SOUTH);

		// show the dialog
		int userSelection = JOptionPane.showConfirmDialog(
				this,
				showPanel,
				this.dialogTitle,
				JOptionPane.DEFAULT_OPTION);

		// process dialog
		if (userSelection == JOptionPane.OK_OPTION)
			if (checkBox.isSelected())
				AppSettings.setExportMessage(0);
			else
				AppSettings.setExportMessage(1);
		// Runs whether or not OK was pressed. The setting is written only on OK, as 0 if the box
		// is ticked and 1 if not, so closing the dialog leaves it unchanged.
		log.info(" Process export messager");
	}

}
