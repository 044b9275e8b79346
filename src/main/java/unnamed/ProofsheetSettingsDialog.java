/*
 * Concrete settings dialog for an AttributeSet2. The constructor builds the header and footer rows
 * without a between row, adds a font panel for the day-break style and the buttons, then captures
 * a snapshot of the current settings. On OK, applyChanges builds a fresh snapshot from the fields
 * and writes back to the AttributeSet2 only when it differs from the first one.
 */
package unnamed;

import com.bradania.scheduler.ui.Spacer;

import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class ProofsheetSettingsDialog extends HeaderFooterDialog
{
	private AttributeSet2 settings;
	private SettingsSnapshot snapshot;

	public ProofsheetSettingsDialog(JComponent parent,AttributeSet2 settings)
	{
		super(parent,true);
		this.settings = settings;
		setTitle(Messages.translate(
			"PROOFSHEET_SETTINGS_WINDOW_TITLE"));
		final Container cp = getContentPane();
		if(cp instanceof JComponent)
			((JComponent)cp).setBorder(BorderFactory.createEmptyBorder(
										16,16,16,16));

		cp.setLayout(new BoxLayout(cp,BoxLayout.Y_AXIS));
		cp.add(createPanel(false));
		cp.add(new Spacer(0,10));
		cp.add(createPanel(Messages.translate(
			"PROOFSHEET_SETTINGS_FONT_TITLE"),settings,
						new StripStyle[] {StripStyle.DAY_BREAK}));
		cp.add(createButtonPanel());
		// Must follow createPanel, since loadSettings also fills the text fields that createPanel
		// creates.
		captureSnapshot();
		pack();
	}

	private final void captureSnapshot() {
		try {
			snapshot = new SettingsSnapshot();
			loadSettings(snapshot,settings);
		}
		catch(SettingsDialogException pssx) {
		}
	}

	@Override
	public boolean applyChanges()
	{
		try {
			SettingsSnapshot dialogSettings = new SettingsSnapshot();
			applyTo(dialogSettings);

			final boolean equal = dialogSettings.equals(snapshot);

			if(!equal)
			{
				storeSettings(dialogSettings,settings);
			}
			return !equal;
		}
		catch(SettingsDialogException pssx) {
			return false;
		}
	}

	@Override
	public boolean confirmInput()
	{
		return validateInput();
	}


	private static final class SettingsSnapshot extends DialogSettings
		implements Cloneable{}
}
